package com.landerex.nameart.piclab.foldergallery.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.ShaderImageView;
import com.github.siyamed.shapeimageview.shader.RoundedShader;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class RoundedImageView extends ShaderImageView {

    /**
     * Set only when the base class calls createImageViewHelper. Before that, the radius reads as 0
     * and setRadius does nothing.
     */
    public RoundedShader roundingDelegate;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        RoundedShader helper = new RoundedShader();
        this.roundingDelegate = helper;
        return helper;
    }

    public final int getRadius() {
        RoundedShader helper = this.roundingDelegate;
        if (helper != null) {
            return helper.getRadius();
        }
        return 0;
    }

    public final void setRadius(int radius) {
        RoundedShader helper = this.roundingDelegate;
        if (helper != null) {
            helper.setRadius(radius);
            // The photo's corner radius is worked out with the sizes: work it out again.
            helper.calculateDrawableSizes();
            // Redraw so the new radius shows.
            invalidate();
        }
    }
}
