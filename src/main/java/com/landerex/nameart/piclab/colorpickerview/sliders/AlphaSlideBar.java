/*
 * Implements a slider that sets only a color's alpha and keeps its hue, saturation and value. On
 * each change to a positive size, onSizeChanged paints a checkerboard into colorBitmap, and onDraw
 * lays that bitmap down before the base class draws. updatePaint supplies a diagonal gradient from
 * fully transparent to fully opaque in the current color. computeColor turns the selector position
 * into the alpha byte, and initSelectorPosition places the selector from a saved preference or at
 * the opaque end.
 */
package com.landerex.nameart.piclab.colorpickerview.sliders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;

import com.skydoves.colorpickerview.R;
import com.skydoves.colorpickerview.preference.ColorPickerPreferenceManager;
import lib.core.app.feature.colorpicker.slider.AbstractSlider;
import com.skydoves.colorpickerview.sliders.AlphaTileDrawable;

public class AlphaSlideBar extends AbstractSlider {

    /**
     * Checkerboard painted into colorBitmap; its bounds are reset to the new view size on every
     * size change.
     */
    public final AlphaTileDrawable checkerDrawable = new AlphaTileDrawable();
    /**
     * Cached checkerboard at the view's size; null until the first size change with a positive
     * width and height.
     */
    public Bitmap colorBitmap;

    public AlphaSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeColor() {
        final float[] hsvColor = new float[3];
        Color.colorToHSV(getColor(), hsvColor);
        // Hue, saturation and value come from the current color and only alpha comes from the
        // selector: a position of 0.5 gives (int) 127.5 = 127, and 1.0 gives 255.
        return Color.HSVToColor((int) (255 * selectorPosition), hsvColor);
    }

    @Override
    public void readAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AlphaSlideBar);
        // Each attribute is copied only when present, so the fields keep their defaults otherwise;
        // the finally block recycles the TypedArray even if a lookup throws.
        try {

            if (typedArray.hasValue(R.styleable.AlphaSlideBar_selector_AlphaSlideBar)) {
                // -1 marks a missing resource id, which leaves selectorDrawable as it was.
                final int drawable = typedArray.getResourceId(R.styleable.AlphaSlideBar_selector_AlphaSlideBar, -1);
                if (drawable != -1) {
                    selectorDrawable = AppCompatResources.getDrawable(getContext(), drawable);
                }
            }
            if (typedArray.hasValue(R.styleable.AlphaSlideBar_borderColor_AlphaSlideBar)) {
                borderColor = typedArray.getColor(R.styleable.AlphaSlideBar_borderColor_AlphaSlideBar, borderColor);
            }
            if (typedArray.hasValue(R.styleable.AlphaSlideBar_borderSize_AlphaSlideBar)) {
                borderSize = typedArray.getInt(R.styleable.AlphaSlideBar_borderSize_AlphaSlideBar, borderSize);
            }
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void initSelectorPosition() {
        final int viewWidth = getMeasuredWidth();
        if (getPreferenceName() != null) {
            // The saved position for this preference name and width, plus the selector size, is
            // what updateSelectorX receives.
            updateSelectorX(ColorPickerPreferenceManager.getInstance(getContext()).getAlphaSliderPosition(getPreferenceName(), viewWidth) + getSelectorSize());
        } else {
            // Without a preference name, the selector starts at the right end of the track. That is
            // the opaque end of the gradient.
            selector.setX(viewWidth - getSelectorSize());
        }
    }

    @Override
    public void updatePaint(Paint paint) {
        final float[] hsvColor = new float[3];
        Color.colorToHSV(getColor(), hsvColor);

        // Both ends share the current hue, saturation and value and differ only in alpha, 0 at the
        // start and 255 at the end.
        final int startColor = Color.HSVToColor(0, hsvColor);
        final int endColor = Color.HSVToColor(255, hsvColor);

        // The gradient runs from the top-left to the bottom-right corner of the measured size, and
        // CLAMP extends the end colors past it.
        paint.setShader(new LinearGradient(0, 0,
                getMeasuredWidth(), getMeasuredHeight(),
                startColor, endColor, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The checkerboard goes down before super.onDraw, so anything the base class paints lands
        // on top of it.
        canvas.drawBitmap(colorBitmap, 0, 0, null);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int width, int height, int prevWidth, int prevHeight) {
        super.onSizeChanged(width, height, prevWidth, prevHeight);
        // Bitmap.createBitmap throws on a zero width or height, so such a size keeps the previous
        // bitmap.
        if (width > 0 && height > 0) {
            colorBitmap = Bitmap.createBitmap(width,
                    height,
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(colorBitmap);
            checkerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            checkerDrawable.draw(canvas);
        }

    }
}
