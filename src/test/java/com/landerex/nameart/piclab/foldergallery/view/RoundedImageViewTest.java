/*
 * Draws a RoundedImageView holding a plain red 100x100 bitmap into an off-screen bitmap and reads
 * single pixels, so one corner pixel shows whether the radius clips it and a second draw shows
 * setRadius taking effect.
 */
package com.landerex.nameart.piclab.foldergallery.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The picker's thumbnails are drawn with rounded corners, and setRadius redraws with the new radius. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedImageViewTest {

    /**
     * Measures and lays the view out at exactly 100x100 before drawing, since an unlaid view has
     * no size for draw() to fill.
     */
    private static Bitmap render(RoundedImageView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // ARGB_8888 keeps alpha, so clipped corner pixels can be read back as alpha 0.
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void cornersAreCutByTheRadiusAndSetRadiusRedraws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundedImageView view = new RoundedImageView(activity, null);
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setImageBitmap(red);

        view.setRadius(30);
        Bitmap rounded = render(view);
        assertEquals(30, view.getRadius());
        // Pixel (5,5) lies about 35 px from the corner arc's centre at (30,30), beyond the radius
        // of 30, so it is cut away.
        assertEquals(0, Color.alpha(rounded.getPixel(5, 5)));
        assertEquals(Color.RED, rounded.getPixel(50, 50));

        // The photo follows the new radius: with radius 0 it fills the corner inside the border.
        view.setRadius(0);
        assertEquals(Color.RED, render(view).getPixel(5, 5));
    }
}
