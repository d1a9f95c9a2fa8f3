/*
 * Tests for MaterialBgByCatActivity, opened with the intent that a tap on the "Nature" category
 * sends. Each test therefore first runs MaterialActivity against ContentServer. Download state
 * lives in the static MyApplication fields isDownloading, downloadingBundleName and
 * downloadProgress, which the adapter reads when binding rows. @After resets them so one test's
 * download cannot block the next. Rows are re-laid out before each lookup so view holders reflect
 * the latest binding.
 */
package com.landerex.nameart.piclab.activity;

import static com.landerex.nameart.piclab.activity.MaterialActivityTest.bundlesIntent;
import static com.landerex.nameart.piclab.activity.MaterialActivityTest.layout;
import static com.landerex.nameart.piclab.activity.MaterialActivityTest.setOnline;
import static com.landerex.nameart.piclab.activity.MaterialActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import contentserver.ContentServer;

/** A category's bundles, their download with progress (one at a time), and the stored images. */
@RunWith(RobolectricTestRunner.class)
public class MaterialBgByCatActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void clearDownloadState() {
        // Static fields keep their values across tests in a class, so they are reset here.
        MyApplication.isDownloading = false;
        MyApplication.downloadingBundleName = null;
    }

    private static View row(MaterialBgByCatActivity activity, int position) {
        // Layout runs before each lookup so that a holder exists for the position and has been
        // rebound after data changes.
        layout(activity.recyclerView);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aBundleDownloadsWithProgressAndThenShowsItsImages() throws Exception {
        MaterialBgByCatActivity activity = Robolectric.buildActivity(MaterialBgByCatActivity.class, bundlesIntent())
                .setup().get();
        // The stub category has two bundles. The first row shows its image count with the suffix
        // passed in the intent.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("3 Backgrounds", ((TextView) row(activity, 0).findViewById(R.id.tvNoOfImages)).getText().toString());

        row(activity, 0).findViewById(R.id.tvDownload).performClick();
        // The flag is set as soon as the download starts, before any data arrives.
        assertTrue(MyApplication.isDownloading);
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.downloadProgress).getVisibility());
        waitFor(() -> !MyApplication.isDownloading);
        // When the download completes, the progress stands at 100.
        assertEquals(100, MyApplication.downloadProgress);

        // The bundle is stored as files/bg/bg_nature, holding the three background images.
        assertEquals(3, new File(activity.getFilesDir(), "bg/bg_nature").list().length);
        // The row is fetched again because it was rebound after the download finished.
        View downloaded = row(activity, 0);
        RecyclerView images = downloaded.findViewById(R.id.rvBundleData);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(View.GONE, downloaded.findViewById(R.id.tvDownload).getVisibility());
        assertEquals(3, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a stored image only shows a toast; it opens nothing.
        assertEquals("You can use this backgrounds in editor section", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadLeavesNothingAndGoesBackToDownload() throws Exception {
        MaterialBgByCatActivity activity = Robolectric.buildActivity(MaterialBgByCatActivity.class, bundlesIntent())
                .setup().get();
        // With an empty root there is no bundle to serve, so the download fails.
        ContentServer.setRoot(Files.createTempDirectory("nodata").toFile());
        try {
            row(activity, 0).findViewById(R.id.tvDownload).performClick();
            waitFor(() -> !MyApplication.isDownloading);
        } finally {
            ContentServer.setRoot(new File("stubs/server/data"));
        }
        // A failed download leaves neither the unpacked folder nor the zip behind.
        assertFalse(new File(activity.getFilesDir(), "bg/bg_nature").exists());
        assertFalse(new File(activity.getFilesDir(), "bg/bg_nature.zip").exists());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.tvDownload).getVisibility());
    }

    @Test
    public void onlyOneDownloadRunsAndNoneStartsWithoutConnection() throws Exception {
        MaterialBgByCatActivity activity = Robolectric.buildActivity(MaterialBgByCatActivity.class, bundlesIntent())
                .setup().get();
        // These fields make it look as if bundle bg_sky, row 1, is 40 percent downloaded.
        // notifyDataSetChanged rebinds the rows so they show this.
        MyApplication.isDownloading = true;
        MyApplication.downloadingBundleName = "bg_sky";
        MyApplication.downloadProgress = 40;
        activity.adapter.notifyDataSetChanged();
        assertEquals("40 %", ((TextView) row(activity, 1).findViewById(R.id.tvProgressPercent)).getText().toString());

        // Any other bundle is refused while a download runs, and the running bundle's name is left
        // unchanged.
        row(activity, 0).findViewById(R.id.tvDownload).performClick();
        assertEquals("Please wait until the other download completes", ShadowToast.getTextOfLatestToast());
        assertEquals("bg_sky", MyApplication.downloadingBundleName);
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.downloadProgress).getVisibility());

        MyApplication.isDownloading = false;
        // Even with no download running, being offline blocks the start and the flag stays false.
        setOnline(activity, false);
        row(activity, 0).findViewById(R.id.tvDownload).performClick();
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.isDownloading);
    }
}
