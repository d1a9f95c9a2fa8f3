package com.landerex.nameart.piclab.foldergallery.view;

import android.content.Context;
import android.util.AttributeSet;

import app.main.core.feature.gallery.shader.ImageShaderHelper;
import app.main.core.feature.gallery.shader.RoundedCornerHelper;
import app.main.core.feature.gallery.shader.ShaderImageViewBase;

public class RoundedImageView extends ShaderImageViewBase {

    /**
     * Set only when the base class calls createShaderHelper. Before that, the radius reads as 0
     * and setRadius does nothing.
     */
    public RoundedCornerHelper roundingDelegate;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageShaderHelper createShaderHelper() {
        RoundedCornerHelper helper = new RoundedCornerHelper();
        this.roundingDelegate = helper;
        return helper;
    }

    public final int getRadius() {
        RoundedCornerHelper helper = this.roundingDelegate;
        if (helper != null) {
            return helper.getRadius();
        }
        return 0;
    }

    public final void setRadius(int radius) {
        RoundedCornerHelper helper = this.roundingDelegate;
        if (helper != null) {
            helper.setRadius(radius);
            // Redraw so the new radius shows.
            invalidate();
        }
    }
}
