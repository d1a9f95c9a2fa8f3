/*
 * Runs KeyBoardThemsCategoryActivity against the local ContentServer and checks how it chooses
 * between fetching the keyboard catalogue and reading the copy in keyboard.json under the files
 * directory. cache() writes that file with five categories and back-dates the
 * pref_last_load_keyboard timestamp, so each test sets the cache's age before launching. rows()
 * reads the adapter's count, ad rows included, and gives 0 before any list exists. The server's
 * content, whether it is running and the reported network state are switched per test to reach the
 * fetched, cached, empty and offline paths.
 */
package com.landerex.nameart.piclab.keyboard.Activity;

import static com.landerex.nameart.piclab.activity.MaterialActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yourname.pub.camera.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.material.util.PrefsHelper;
import contentserver.ContentServer;

/** The catalogue from the server, cached in keyboard.json for 3 hours, listed with ad rows; offline paths. */
@RunWith(RobolectricTestRunner.class)
public class KeyBoardThemsCategoryActivityTest {

    /**
     * Five categories and no themes; listed with ads this makes 7 rows, which tells cached data
     * apart from the server's 4.
     */
    private static final String CACHE = "{\"categories\":[{\"id\":11,\"name\":\"A\"},{\"id\":12,\"name\":\"B\"},"
            + "{\"id\":13,\"name\":\"C\"},{\"id\":14,\"name\":\"D\"},{\"id\":15,\"name\":\"E\"}],\"themes\":[]}";
    private static final long HOUR = 3600_000L;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    private KeyBoardThemsCategoryActivity launch() {
        return Robolectric.buildActivity(KeyBoardThemsCategoryActivity.class).setup().get();
    }

    private void cache(long age) throws Exception {
        Files.write(new File(context.getFilesDir(), "keyboard.json").toPath(), CACHE.getBytes(StandardCharsets.UTF_8));
        // The timestamp is stored as a string of epoch milliseconds, now minus age.
        PrefsHelper.getInstance(context).putString("pref_last_load_keyboard",
                String.valueOf(System.currentTimeMillis() - age));
    }

    private static int rows(KeyBoardThemsCategoryActivity activity) {
        return activity.adapter == null ? 0 : activity.adapter.getItemCount();
    }

    @Test
    public void catalogueIsFetchedCachedAndListedAndACategoryOpensItsThemes() throws Exception {
        long before = System.currentTimeMillis();
        KeyBoardThemsCategoryActivity activity = launch();
        waitFor(() -> rows(activity) > 0);

        String cached = new String(Files.readAllBytes(new File(context.getFilesDir(), "keyboard.json").toPath()));
        assertTrue(cached.contains("/keyboard/themes/purple.zip"));
        // A successful fetch stores its time, so the stored value is no earlier than just before
        // the launch.
        assertTrue(Long.parseLong(PrefsHelper.getInstance(context).getString("pref_last_load_keyboard", "0")) >= before);
        // Blue, Green, ad, Purple
        assertEquals(4, rows(activity));
        assertTrue(activity.displayItems.get(2).isAd());

        RecyclerView list = activity.findViewById(R.id.rvKeyBoardTheme);
        // The list is measured and laid out by hand so that view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 3 is Purple, the row just after the ad.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyBoardThemeListOfflineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("catid", 0));
        assertTrue(next.getStringExtra("catarray").contains("/keyboard/themes/purple.zip"));

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("HomeActivity"));
    }

    @Test
    public void aCacheUnderThreeHoursIsUsedWithoutARequestAndAnOlderOneIsRefetched() throws Exception {
        // One minute short of three hours counts as fresh, so rows exist right after setup without
        // waiting.
        cache(3 * HOUR - 60_000);
        KeyBoardThemsCategoryActivity fresh = launch();
        // A, B, ad, C, D, ad, E: an ad row before every even non-zero index
        assertEquals(7, rows(fresh));
        assertTrue(fresh.displayItems.get(2).isAd() && fresh.displayItems.get(5).isAd());
        // About half a second of idling the main looper gives any request time to deliver; the
        // count staying at 7 shows that nothing replaced the cache.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, rows(fresh));

        // Exactly three hours is already stale, so a fetch replaces the five cached categories
        // with the server's three plus one ad row.
        cache(3 * HOUR);
        KeyBoardThemsCategoryActivity stale = launch();
        waitFor(() -> rows(stale) == 4);
    }

    @Test
    public void aFetchWithNoBodyShowsRetryAndAFailedOneTheCache() throws Exception {
        File root = Files.createTempDirectory("server").toFile();
        new File(root, "keyboard").mkdirs();
        // The body "null" yields no catalogue, which the screen answers with the retry view.
        Files.write(new File(root, "keyboard/155.json").toPath(), "null".getBytes(StandardCharsets.UTF_8));
        ContentServer.setRoot(root);
        try {
            KeyBoardThemsCategoryActivity empty = launch();
            waitFor(() -> empty.findViewById(R.id.llRetry).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, empty.findViewById(R.id.llProgressbar).getVisibility());

            // With the server stopped the fetch fails, and the stale five-hour cache is shown
            // instead.
            ContentServer.stop();
            cache(5 * HOUR);
            KeyBoardThemsCategoryActivity failed = launch();
            waitFor(() -> rows(failed) == 7);
        } finally {
            // Restores the default content and a running server for the other tests.
            ContentServer.setRoot(null);
            ContentServer.start();
        }
    }

    @Test
    public void offlineShowsTheCacheElseTheRetryViewAndAToastAndRetryLoadsOnceOnline() throws Exception {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes the screen treat itself as offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        KeyBoardThemsCategoryActivity none = launch();
        // Offline with no cache, the retry view and the toast appear at once, without waiting.
        assertEquals(View.VISIBLE, none.findViewById(R.id.llRetry).getVisibility());
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());

        cache(5 * HOUR);
        // Offline, even a five-hour-old cache is shown rather than the retry view.
        KeyBoardThemsCategoryActivity stale = launch();
        assertEquals(7, rows(stale));
        assertEquals(View.VISIBLE, stale.findViewById(R.id.llMain).getVisibility());

        shadowOf(manager).setActiveNetworkInfo(online);
        // Retry on the first screen, now online, fetches the server's catalogue and hides the
        // retry view.
        none.findViewById(R.id.btnRetry).performClick();
        waitFor(() -> rows(none) == 4);
        assertEquals(View.GONE, none.findViewById(R.id.llRetry).getVisibility());
    }
}
