/*
 * Tests ImageSelectionActivity against a content provider registered under MediaStore's authority.
 * Its query returns a cursor built from rows the test adds, one per image file it writes. Loading
 * tasks run synchronously through the overridden AsyncTask executor, and idle delivers their
 * results. Each test starts the picker with a slot limit and a source tag, then taps album rows,
 * image rows and the done button. It checks the counter, the slot list, the selection stored on
 * the application, and what starts next.
 */
package com.landerex.nameart.piclab.foldergallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.HomeActivity;
import com.landerex.nameart.piclab.activity.SplashActivityTest;
import com.landerex.nameart.piclab.bgChanger.Activity.SuitEditorActivity;
import com.yourname.pub.camera.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image picker, on the device's images as the media provider lists them. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectionActivityTest {

    /** The device's media provider: one row (DATA, BUCKET_DISPLAY_NAME) per image. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows are read at every query, so rows added or removed before a resume change what the
         * next load sees.
         */
        final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The assertion fails the query if the activity asks for any other columns or column
            // order.
            assertEquals(Arrays.asList(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                    Arrays.asList(projection));
            // Selection, arguments and sort order are ignored, so rows come out in insertion
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MediaProvider media;
    private ActivityController<ImageSelectionActivity> controller;

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY routes the activity's media queries to this
        // provider.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The loading tasks run in line; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Writes a real 8x8 PNG so the file can be decoded, and lists it under the album name.
     */
    private String image(String album, String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        media.rows.add(new String[]{file.getPath(), album});
        return file.getPath();
    }

    private ImageSelectionActivity start(int limit, String isFrom) {
        Intent intent = new Intent(MyApplication.getInstance(), ImageSelectionActivity.class);
        intent.putExtra("NoOfImages", limit);
        intent.putExtra("isFrom", isFrom);
        controller = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static int doneBackground(ImageSelectionActivity activity) {
        // Reads which drawable resource the done button's background came from, which tells the
        // enabled state from the disabled one.
        return shadowOf(activity.btnDone.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bgChangerPicksOnePhotoAndOpensTheBackgroundChanger() throws Exception {
        image("beach", "b1.png");
        String photo = image("Camera", "c1.png");
        image("Camera", "c2.png");
        image("apps", "a1.png");
        ImageSelectionActivity activity = start(1, "BG_CHANGER");
        assertFalse(activity.progress.isShowing());
        // Albums come back sorted without regard to case, which is why Camera follows beach even
        // though uppercase sorts first by char code.
        assertEquals(Arrays.asList("apps", "beach", "Camera"), activity.albumAdapter.albumNames);

        // Position 2 is Camera, with two images; its first, c1, is the photo expected in the
        // selection.
        tap(activity.rvAlbum, 2);
        assertEquals(2, activity.rvImageAlbum.getAdapter().getItemCount());
        tap(activity.rvImageAlbum, 0);
        assertEquals("1/1", activity.tvCounter.getText().toString());
        assertEquals(R.drawable.btn_gradiant_circle_enable, doneBackground(activity));

        activity.btnDone.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuitEditorActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertEquals(photo, activity.application.getSelectedImages().get(0).imagePath);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slotsFillInOrderEmptyOnTapAndDoneNeedsThemAll() throws Exception {
        String a = image("Camera", "a.png");
        String b = image("Camera", "b.png");
        String c = image("Camera", "c.png");
        ImageSelectionActivity activity = start(2, "Frame");
        assertEquals("0/2", activity.tvCounter.getText().toString());
        assertEquals(R.drawable.btn_gradiant_circle_disable, doneBackground(activity));

        // With limit 2, one filled slot is not enough: done shows a toast and the picker stays
        // open.
        tap(activity.rvImageAlbum, 0);
        assertEquals("1/2", activity.tvCounter.getText().toString());
        activity.btnDone.performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        tap(activity.rvImageAlbum, 1);
        tap(activity.rvImageAlbum, 2);
        // With both slots full, the third tap adds nothing, so c is left out.
        assertEquals(Arrays.asList(a, b), activity.imageSlots);
        assertEquals("2/2", activity.tvCounter.getText().toString());

        // Tapping a filled slot empties it in place as an empty string, so b keeps its position.
        tap(activity.rvImages, 0);
        assertEquals(Arrays.asList("", b), activity.imageSlots);
        assertEquals("1/2", activity.tvCounter.getText().toString());
        tap(activity.rvImages, 1);
        assertEquals("0/2", activity.tvCounter.getText().toString());
        assertEquals(R.drawable.btn_gradiant_circle_disable, doneBackground(activity));

        // Refills take the first empty slot: c goes into slot 0 and then a into slot 1, and the
        // application's selection follows slot order.
        tap(activity.rvImageAlbum, 2);
        tap(activity.rvImageAlbum, 0);
        activity.btnDone.performClick();
        // With source Frame, done sets RESULT_OK and finishes instead of starting an editor.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(c, activity.application.getSelectedImages().get(0).imagePath);
        assertEquals(a, activity.application.getSelectedImages().get(1).imagePath);
    }

    @Test
    public void withAdsOnBackAfterARefusedDoneGoesHome() throws Exception {
        // Ads are turned on to check that they do not change the back route after a refused done.
        SplashActivityTest.fetchRemoteConfig("remote_ad_on_off=1\n");
        try {
            image("Camera", "a.png");
            ImageSelectionActivity activity = start(2, "Frame");
            tap(activity.rvImageAlbum, 0);
            activity.btnDone.performClick();
            assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
            activity.onBackPressed();
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            SplashActivityTest.defaultRemoteConfig();
        }
    }

    @Test
    public void noImagesOnTheDeviceSaysSoAndLeaves() {
        // An empty provider gives the load nothing to list, so the picker toasts, starts
        // HomeActivity and finishes during start.
        ImageSelectionActivity activity = start(1, "BG_CHANGER");
        assertEquals("No Images Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumingReloadsAlbumsAndMovesOffAVanishedOneAndTheArrowGoesHome() throws Exception {
        image("apps", "a1.png");
        image("beach", "b1.png");
        ImageSelectionActivity activity = start(1, "BG_CHANGER");
        // Selecting beach stores it as the application's selected album.
        tap(activity.rvAlbum, 1);
        assertEquals("beach", activity.application.getSelectedAlbum());

        // Removing beach's only row and adding a Downloads image changes the device's images
        // before the resume reloads them.
        media.rows.remove(1);
        image("Downloads", "d1.png");
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("apps", "Downloads"), activity.albumAdapter.albumNames);
        // A selected album that disappeared falls back to the first album in the list.
        assertEquals("apps", activity.application.getSelectedAlbum());
        assertEquals(2, activity.rvAlbum.getAdapter().getItemCount());

        // Clicks every ImageButton in the toolbar other than done, which includes the navigation
        // arrow.
        for (int i = 0; i < activity.tbImageSelection.getChildCount(); i++) {
            View child = activity.tbImageSelection.getChildAt(i);
            if (child instanceof ImageButton && child != activity.btnDone) {
                child.performClick();
            }
        }
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
