/*
 * Implements a slider that sets the brightness, the HSV value, of the current color. updatePaint
 * draws a gradient from black to the full-brightness form of that hue and saturation, and
 * computeColor replaces the value with the selector position. When the owning picker also has an
 * alpha slider, the result takes its alpha from that slider. initSelectorPosition places the
 * selector from a saved preference or at the bright end.
 */
package com.landerex.nameart.piclab.colorpickerview.sliders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;

import com.skydoves.colorpickerview.R;
import com.skydoves.colorpickerview.preference.ColorPickerPreferenceManager;
import lib.core.app.feature.colorpicker.slider.AbstractSlider;

public class BrightnessSlideBar extends AbstractSlider {

    public BrightnessSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeColor() {
        final float[] hsvColor = new float[3];
        Color.colorToHSV(getColor(), hsvColor);
        // The selector position becomes the HSV value directly, so 0.25 gives a quarter-brightness
        // color with the same hue and saturation.
        hsvColor[2] = selectorPosition;
        // With an alpha slider present, its position times 255 becomes the alpha, e.g. 0.5 gives
        // 127; otherwise HSVToColor returns a fully opaque color.
        if (this.colorPickerView != null && this.colorPickerView.getAlphaSlideBar() != null) {
            return Color.HSVToColor((int) (255 * this.colorPickerView.getAlphaSlideBar().getSelectorPosition()), hsvColor);
        } else {
            return Color.HSVToColor(hsvColor);
        }

    }

    @Override
    public void readAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BrightnessSlideBar);

        try {
            if (typedArray.hasValue(R.styleable.BrightnessSlideBar_selector_BrightnessSlider)) {
                // -1 means no resource was given, which leaves selectorDrawable unchanged; absent
                // attributes keep their defaults, and the finally block recycles the array.
                final int drawable = typedArray.getResourceId(R.styleable.BrightnessSlideBar_selector_BrightnessSlider, -1);
                if (drawable != -1) {
                    selectorDrawable = AppCompatResources.getDrawable(getContext(), drawable);
                }
            }
            if (typedArray.hasValue(R.styleable.BrightnessSlideBar_borderColor_BrightnessSlider)) {
                borderColor = typedArray.getColor(R.styleable.BrightnessSlideBar_borderColor_BrightnessSlider, borderColor);
            }
            if (typedArray.hasValue(R.styleable.BrightnessSlideBar_borderSize_BrightnessSlider)) {
                borderSize = typedArray.getInt(R.styleable.BrightnessSlideBar_borderSize_BrightnessSlider, borderSize);
            }
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void initSelectorPosition() {
        final int viewWidth = getMeasuredWidth();
        if (getPreferenceName() != null) {
            // The stored position for this preference name and width, plus the selector size, goes
            // to updateSelectorX.
            updateSelectorX(ColorPickerPreferenceManager.getInstance(getContext()).getBrightnessSliderPosition(getPreferenceName(), viewWidth) + getSelectorSize());
        } else {
            // Without a preference name, the selector starts at the right end of the track, the
            // brightest end of the gradient.
            selector.setX(viewWidth - getSelectorSize());
        }
    }

    @Override
    public void updatePaint(Paint paint) {
        final float[] hsvColor = new float[3];
        Color.colorToHSV(getColor(), hsvColor);

        // A value of 0 is black for any hue, so the bar starts dark and ends at value 1, the
        // brightest form of the color; both ends are opaque.
        hsvColor[2] = 0.0f;
        final int startColor = Color.HSVToColor(hsvColor);

        hsvColor[2] = 1.0f;
        final int endColor = Color.HSVToColor(hsvColor);

        // The gradient runs diagonally from corner to corner across the view's current laid-out
        // size.
        paint.setShader(new LinearGradient(0, 0,
                getWidth(), getHeight(),
                startColor, endColor, Shader.TileMode.CLAMP));
    }
}
