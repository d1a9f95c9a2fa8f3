/*
 * Tests for MyCreationActivity, which lists images from getCreationsFolder and opens
 * CreationViewerActivity, and for back navigation from both screens. saveImage writes a 20 by 10
 * transparent PNG with ImageIO into that folder before the activity is built, so the list picks it
 * up. The ad test changes remote config through SplashActivityTest and restores it in finally. The
 * back test changes the static NetworkUtils.myCreationMode and sets it back to 0 at the end.
 */
package com.landerex.nameart.piclab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yourname.pub.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.material.util.NetworkUtils;

/** My creations and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MyCreationActivity open(Intent intent) {
        return Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
    }

    private Intent fromHome() {
        // The "home" origin selects the path that goes back to HomeActivity.
        return new Intent(app, MyCreationActivity.class).putExtra("isFrom", "home");
    }

    private static RecyclerView.Adapter<?> listed(MyCreationActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rvMyCreation)).getAdapter();
    }

    private File saveImage() throws Exception {
        File folder = MyCreationActivity.getCreationsFolder(app);
        // mkdirs creates the folder if needed; its false result when the folder already exists is
        // ignored.
        folder.mkdirs();
        File png = new File(folder, "name.png");
        // The 20-pixel width is checked later as the viewer drawable's intrinsic width.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB), "png", png);
        return png;
    }

    private static Intent tapFirst(MyCreationActivity list) {
        // Idling lets the list bind its rows before a holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.rvMyCreation);
        // The click listener sits on the thumbnail view, not on the row itself.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMyCreationThumb).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void savedImageIsListedAndTheTapShowsItInTheViewer() throws Exception {
        File png = saveImage();
        MyCreationActivity list = open(fromHome());
        assertEquals(1, listed(list).getItemCount());
        Intent viewer = tapFirst(list);
        assertEquals(CreationViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the file URI as a string and the adapter position 0 as its id.
        assertEquals(Uri.fromFile(png).toString(), viewer.getStringExtra("img_path"));
        assertEquals(0, viewer.getIntExtra("id", -1));
        assertTrue(viewer.getBooleanExtra("isFromMain", false));
        assertTrue(list.isFinishing());

        CreationViewerActivity shown = Robolectric.buildActivity(CreationViewerActivity.class, viewer).setup().get();
        // The viewer decodes the file, so its drawable has the saved image's width.
        assertEquals(20, ((ImageView) shown.findViewById(R.id.ivCreation)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aFailedAdLoadOpensNothingAndATapOpensTheViewerAfterTheAd() throws Exception {
        // These flags turn on the global ads switch and this screen's interstitial, with an ad
        // unit id. The ad load fails under Robolectric.
        SplashActivityTest.fetchRemoteConfig(
                "remote_ad_on_off=1\nremote_my_creation_activity_inter_ad_on_off=1\nremote_inter_id=unit\n");
        try {
            MyCreationActivity empty = open(fromHome());
            shadowOf(Looper.getMainLooper()).idle();
            // A failed ad load on an empty list does not finish the screen.
            assertFalse(empty.isFinishing());

            saveImage();
            MyCreationActivity list = open(fromHome());
            shadowOf(Looper.getMainLooper()).idle();
            // The failed ad starts nothing by itself, but a tap still opens the viewer.
            assertNull(shadowOf(list).getNextStartedActivity());
            assertFalse(list.isFinishing());
            assertEquals(CreationViewerActivity.class.getName(), tapFirst(list).getComponent().getClassName());
        } finally {
            SplashActivityTest.defaultRemoteConfig();
        }
    }

    @Test
    public void backGoesHomeOrToSettingsByOriginAndTheViewerReturnsToTheList() {
        MyCreationActivity list = open(fromHome());
        list.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        // With mode 1 and no isFrom extra, back only finishes the screen and starts nothing.
        NetworkUtils.myCreationMode = 1;
        list = open(new Intent(app, MyCreationActivity.class));
        list.onBackPressed();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(list.isFinishing());

        // The path does not need to exist, because only back navigation is checked here.
        CreationViewerActivity viewer = Robolectric.buildActivity(CreationViewerActivity.class,
                new Intent(app, CreationViewerActivity.class).putExtra("img_path", "file:///none.png")
                        .putExtra("isFromMain", true)).setup().get();
        viewer.onBackPressed();
        // A viewer opened from the list returns to MyCreationActivity on back.
        assertEquals(MyCreationActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        NetworkUtils.myCreationMode = 0;
    }
}
