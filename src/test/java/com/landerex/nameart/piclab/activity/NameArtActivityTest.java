/*
 * Drives NameArtActivity under Robolectric. Each test builds the screen from an intent and lets
 * the main looper settle. It then clicks buttons or dispatches touches and reads the name view's
 * text and text colour. The first test checks the name extra, that Save writes one non-empty PNG
 * into the creations folder, and that Materials starts MaterialActivity. The second checks how the
 * alpha and brightness bars reshape the colour picked from a swatch.
 */
package com.landerex.nameart.piclab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.yourname.pub.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The name screen shows, saves into My Creation and opens the materials; its two colour sliders. */
@RunWith(RobolectricTestRunner.class)
public class NameArtActivityTest {

    /**
     * Idling the main looper after setup runs any work the screen posted, so assertions see it
     * after its queued layout and callbacks.
     */
    private static NameArtActivity open(Intent intent) {
        NameArtActivity activity = Robolectric.buildActivity(NameArtActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds the intent that makes the screen show a name: the create flag plus the text extra.
     * The first test shows that without them the name view stays empty.
     */
    private static Intent named(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), NameArtActivity.class)
                .putExtra("is_create_art", true).putExtra("real_txt", name);
    }

    /** Drags a slider's selector to x (a fraction of its width). */
    private static int drag(NameArtActivity activity, int slider, float fraction) {
        View bar = activity.findViewById(slider);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x with one timestamp act as a tap at that fraction of the
        // bar's width. The return value is the name's colour after the bar handled the tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * fraction, 5, 0));
        return activity.nameText.getCurrentTextColor();
    }

    @Test
    public void showsNameSavesIntoMyCreationAndOpensMaterials() {
        assertEquals("", open(new Intent(RuntimeEnvironment.getApplication(), NameArtActivity.class))
                .nameText.getText().toString());
        NameArtActivity activity = open(named("Ann"));
        assertEquals("Ann", activity.nameText.getText().toString());

        activity.findViewById(R.id.btnSave).performClick();
        File[] saved = MyCreationActivity.getCreationsFolder(activity).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);

        activity.findViewById(R.id.btnMaterials).performClick();
        assertEquals(MaterialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slidersSetTheNamesAlphaAndBrightness() {
        NameArtActivity activity = open(named("Ann"));
        // With the sliders at their start, a tapped swatch's own colour shows.
        ViewGroup swatches = activity.findViewById(R.id.llSwatches);
        // Tapping from the last swatch back to the first ends on swatch 0, so full below is the
        // first swatch's colour.
        for (int i = swatches.getChildCount() - 1; i >= 0; i--) {
            swatches.getChildAt(i).performClick();
            assertEquals(((ColorDrawable) swatches.getChildAt(i).getBackground()).getColor(),
                    activity.nameText.getCurrentTextColor());
        }
        int full = activity.nameText.getCurrentTextColor();
        // A zero-width bar would put every drag at x 0, so the width check keeps the 0, 0.5 and 1
        // fractions distinct.
        assertTrue(activity.findViewById(R.id.alphaSlideBar).getWidth() > 0);

        // Alpha at 0 clears only the top byte. For example, an opaque 0xFFFF0000 becomes
        // 0x00FF0000. Brightness at 0 gives black, and 1 on either bar restores the full colour.
        assertEquals(full & 0x00FFFFFF, drag(activity, R.id.alphaSlideBar, 0f));
        assertEquals(full, drag(activity, R.id.alphaSlideBar, 1f));
        assertEquals(Color.BLACK, drag(activity, R.id.brightnessSlideBar, 0f));
        assertEquals(full, drag(activity, R.id.brightnessSlideBar, 1f));

        // The brightness slider keeps the alpha the alpha slider set: half way gives 127.
        assertEquals(127, Color.alpha(drag(activity, R.id.alphaSlideBar, 0.5f)));
        assertEquals(Color.argb(127, 0, 0, 0), drag(activity, R.id.brightnessSlideBar, 0f));
    }
}
