/*
 * Runs KeyBoardThemeListOfflineActivity against the local ContentServer, which serves theme zips
 * under keyboard/themes/. It checks the files left in the cache folder KeyboardThem, the fileNames
 * list the screen builds and the toasts it shows. Each test launches the screen with a catid and a
 * JSON theme list, as the category screen passes them. Some tests then call unzipTheme directly on
 * a zip the test wrote, to check entry paths and truncated archives on their own.
 */
package com.landerex.nameart.piclab.keyboard.Activity;

import static com.landerex.nameart.piclab.activity.MaterialActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import com.yourname.pub.camera.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.material.util.PrefsHelper;
import contentserver.ContentServer;

/** A theme's zip is downloaded and unpacked into the cache, and its files are listed with placeholders. */
@RunWith(RobolectricTestRunner.class)
public class KeyBoardThemeListOfflineActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server must be up before any launch, since every launch points its zip URL at
        // BASE_URL.
        ContentServer.start();
    }

    /** Opens the theme list as the category screen does: catid and the catalogue's themes as JSON. */
    private KeyBoardThemeListOfflineActivity launch(int catid, String name) {
        // The entry whose id equals catid names the zip to fetch; the id-2 green entry gives that
        // lookup another theme to pass over.
        String themes = "[{\"id\":" + catid + ",\"url\":\"" + ContentServer.BASE_URL + "keyboard/themes/" + name
                + ".zip\"},{\"id\":2,\"url\":\"" + ContentServer.BASE_URL + "keyboard/themes/green.zip\"}]";
        Intent intent = new Intent(context, KeyBoardThemeListOfflineActivity.class)
                .putExtra("catid", catid).putExtra("catarray", themes);
        return Robolectric.buildActivity(KeyBoardThemeListOfflineActivity.class, intent).setup().get();
    }

    private File themes() {
        return new File(context.getCacheDir(), "KeyboardThem");
    }

    @Test
    public void theThemeIsDownloadedUnpackedAndListed() throws Exception {
        KeyBoardThemeListOfflineActivity activity = launch(1, "blue");
        waitFor(() -> activity.themeAdapter != null);

        assertTrue(new File(themes(), "blue.zip").isFile());
        // Five unpacked files plus one "empty" placeholder make the six adapter items; the
        // placeholder sits at index 4, right after the fourth file.
        assertEquals(5, new File(themes(), "1").list().length);
        assertEquals(6, activity.themeAdapter.getItemCount());
        assertEquals("empty", activity.fileNames.get(4));
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        // The keyboard_bg preference is left pointing at the unpacked theme folder.
        assertEquals(new File(themes(), "1").getPath(), PrefsHelper.getInstance(context).getString("keyboard_bg", null));

        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(KeyBoardThemsCategoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpackedThemeListsAtOnceWithAPlaceholderAfterEveryFourthFile() throws Exception {
        File folder = new File(themes(), "7");
        assertTrue(folder.mkdirs());
        for (int i = 0; i < 8; i++) {
            assertTrue(new File(folder, i + ".png").createNewFile());
        }
        KeyBoardThemeListOfflineActivity activity = launch(7, "blue");

        // Eight files give one placeholder at index 4 and none after the eighth, so 9 names in
        // all.
        assertEquals(9, activity.fileNames.size());
        assertEquals("empty", activity.fileNames.get(4));
        assertEquals(1, activity.fileNames.stream().filter("empty"::equals).count());
        // Because the folder already exists, the screen lists it without fetching, so blue.zip
        // never appears in the cache.
        assertFalse(new File(themes(), "blue.zip").exists());
    }

    @Test
    public void unzippingSkipsEntriesThatWouldLandOutsideTheThemeFolder() throws Exception {
        // The theme is not on the server, so nothing is unpacked or listed before the test's own zip.
        KeyBoardThemeListOfflineActivity activity = launch(9, "missing");
        File zip = new File(themes(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../outside.png" escapes into KeyboardThem itself; "../9x/sibling.png" resolves to
            // KeyboardThem/9x, whose path string still begins with the target path KeyboardThem/9,
            // so skipping it takes more than a plain string-prefix test.
            for (String name : Arrays.asList("../outside.png", "../9x/sibling.png", "key.png")) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
                out.closeEntry();
            }
        }
        activity.unzipTheme(zip, new File(themes(), "9"));

        assertTrue(new File(themes(), "9/key.png").isFile());
        assertFalse(new File(themes(), "outside.png").exists());
        assertFalse(new File(themes(), "9x").exists());
        // Only key.png is listed, and with a single file no placeholder is added.
        assertEquals(Arrays.asList("key.png"), activity.fileNames);
    }

    @Test
    public void aFailedDownloadOrUnpackStopsTheSpinnerAndSaysSo() throws Exception {
        KeyBoardThemeListOfflineActivity activity = launch(9, "missing");
        // The missing zip makes the download fail; the spinner is hidden and a toast is shown.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("key.png"));
            byte[] data = new byte[8192];
            // Seed 1 makes the bytes repeatable, and random data barely compresses, so cutting the
            // archive at 2000 bytes lands inside the entry's data with no central directory left.
            new Random(1).nextBytes(data);
            out.write(data);
        }
        File zip = new File(themes(), "broken.zip");
        Files.write(zip.toPath(), Arrays.copyOf(bytes.toByteArray(), 2000));
        activity.unzipTheme(zip, new File(themes(), "9"));
        // No folder 9 is left behind after the failed unpack.
        assertFalse(new File(themes(), "9").exists());
        assertEquals("Theme could not be unpacked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theZipIsNamedAfterTheLastPathSegmentOfItsUrl() {
        // The ?v=2 query does not become part of the file name.
        assertEquals("blue.zip", KeyBoardThemeListOfflineActivity.fileNameFromUrl("http://h/themes/blue.zip?v=2"));
    }
}
