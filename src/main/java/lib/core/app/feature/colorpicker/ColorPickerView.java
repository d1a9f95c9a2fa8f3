package lib.core.app.feature.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.landerex.nameart.piclab.colorpickerview.sliders.AlphaSlideBar;
import com.landerex.nameart.piclab.colorpickerview.sliders.BrightnessSlideBar;

/**
 * Holds the pure colour and the alpha and brightness sliders laid out inside it. The chosen colour is the
 * pure colour with the alpha slider's alpha and the brightness slider's value, told to the listener on every
 * change.
 */
public class ColorPickerView extends LinearLayout {

    public interface ColorListener {
        void onColorSelected(int color);
    }

    private int pureColor = Color.RED;
    private int selectedColor = pureColor;
    private AlphaSlideBar alphaSlideBar;
    private BrightnessSlideBar brightnessSlideBar;
    private ColorListener colorListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AlphaSlideBar) {
                alphaSlideBar = (AlphaSlideBar) getChildAt(i);
                alphaSlideBar.colorPickerView = this;
            } else if (getChildAt(i) instanceof BrightnessSlideBar) {
                brightnessSlideBar = (BrightnessSlideBar) getChildAt(i);
                brightnessSlideBar.colorPickerView = this;
            }
        }
    }

    public int getPureColor() {
        return pureColor;
    }

    public void setPureColor(int color) {
        pureColor = color;
        fireColorListener(color);
    }

    public AlphaSlideBar getAlphaSlideBar() {
        return alphaSlideBar;
    }

    public void setColorListener(ColorListener listener) {
        colorListener = listener;
    }

    /** The sliders apply in turn: the brightness slider's colour already carries the alpha slider's alpha. */
    public void fireColorListener(int color) {
        selectedColor = color;
        if (alphaSlideBar != null) {
            alphaSlideBar.notifyColor();
            selectedColor = alphaSlideBar.computeColor();
        }
        if (brightnessSlideBar != null) {
            brightnessSlideBar.notifyColor();
            selectedColor = brightnessSlideBar.computeColor();
        }
        if (colorListener != null) {
            colorListener.onColorSelected(selectedColor);
        }
    }
}
