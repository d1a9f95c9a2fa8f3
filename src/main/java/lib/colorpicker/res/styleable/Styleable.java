package lib.colorpicker.res.styleable;

import com.yourname.pub.camera.R;

/**
 * The sliders' attribute sets, read by index: 0 border colour, 1 border size, 2 selector drawable. The
 * colour-picker library's own AlphaSlideBar/BrightnessSlideBar styleables hold the same three attributes, but
 * aapt numbers them selector first, so these are declared in res/values/attrs_colorpicker.xml in the order read.
 */
public final class Styleable {

    public static final int[] ALPHA_SLIDE_BAR = R.styleable.AlphaSlider;
    public static final int[] BRIGHTNESS_SLIDE_BAR = R.styleable.BrightnessSlider;

    private Styleable() {
    }
}
