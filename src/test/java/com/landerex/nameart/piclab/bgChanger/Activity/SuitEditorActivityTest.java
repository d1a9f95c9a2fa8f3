/*
 * Checks that SuitEditorActivity shows the image held in MyApplication's selected images. The test
 * writes a 40×30 solid blue PNG, registers its path, and starts the activity with the picker's
 * intent. It then polls until the photo view gets a drawable. A blue centre pixel shows that the
 * file's own pixels reached the view.
 */
package com.landerex.nameart.piclab.bgChanger.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import lib.core.app.feature.model.ImageData;

/** The background changer shows the photo the picker handed over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitEditorActivityTest {

    /**
     * Gives each test its own directory, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsThePickedPhoto() throws Exception {
        File file = new File(folder.getRoot(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageData picked = new ImageData();
        picked.setImagePath(file.getPath());
        // The selection is registered before the activity is built, in the order the picker uses
        // before starting it.
        MyApplication.getInstance().addSelectedImage(picked);

        // As ImageSelectionActivity.openSuitEditor sends it.
        Intent intent = new Intent(MyApplication.getInstance(), SuitEditorActivity.class);
        intent.putExtra("isFromBackPress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SuitEditorActivity activity = Robolectric.buildActivity(SuitEditorActivity.class, intent).setup().get();
        ImageView view = activity.findViewById(R.id.ivSuitPhoto);
        // The drawable can arrive after setup returns, so the loop alternates looper idling with
        // real sleeps for up to ten seconds of wall-clock time. If it runs out, the instanceof
        // check fails.
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Drawable shown = view.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
