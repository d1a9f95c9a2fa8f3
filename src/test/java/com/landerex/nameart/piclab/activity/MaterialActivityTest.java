/*
 * Robolectric tests for MaterialActivity's four tabs and for how BackgroundCategoryFragment loads
 * categories from ContentServer. It uses a three-hour cache and falls back to it on errors or when
 * offline. cache() writes an offline JSON with one "Cached" category, plus a last-load timestamp
 * set age milliseconds in the past, so tests can put the cache on either side of the limit. Loads
 * finish asynchronously, so tests poll with waitFor, which also idles the main looper to deliver
 * results. The static helpers are reused by MaterialBgByCatActivityTest.
 */
package com.landerex.nameart.piclab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yourname.pub.camera.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.material.category.BackgroundCategoryFragment;
import app.material.data.OfflineCache;
import app.material.model.CategoryItem;
import app.material.util.PrefsHelper;
import contentserver.ContentServer;

/** The four tabs, categories from the server, the 3-hour cache, its fallbacks and the no-internet view. */
@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

    /**
     * One hour in milliseconds, used to age the cache timestamp.
     */
    private static final long HOUR = 3600_000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds. The final assert turns a timeout
     * into a test failure instead of a hang.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void layout(View view) {
        // An exact 1080 by 1920 measure and layout make the RecyclerView create view holders.
        // Without it, findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void setOnline(Context context, boolean online) {
        // Online reports a connected Wi-Fi network; offline reports no active network at all.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
    }

    static String firstName(BackgroundCategoryFragment fragment) {
        // Returns null for an empty list, so the waitFor predicates can call equals on it while
        // loading is unfinished.
        return fragment.categories.isEmpty() ? null : fragment.categories.get(0).getName();
    }

    /** What a tap on the first background category sends, as the app sends it. */
    static Intent bundlesIntent() throws Exception {
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        BackgroundCategoryFragment bg = (BackgroundCategoryFragment) activity.fragments.get(0);
        // The adapter is only set once the categories have arrived.
        waitFor(() -> bg.recyclerView.getAdapter() != null);
        layout(bg.recyclerView);
        // Tapping the first row, "Nature" in the stub data, makes the fragment start
        // MaterialBgByCatActivity.
        bg.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private BackgroundCategoryFragment launchBg() {
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        return (BackgroundCategoryFragment) activity.fragments.get(0);
    }

    private void cache(long age) {
        // The JSON uses the same file keys that a successful background load writes.
        OfflineCache.save(context, "{\"categories\":[{\"name\":\"Cached\",\"bundles\":[]}]}", "bgCategory", "bg");
        // The timestamp is stored as a string of milliseconds. For example, age 3 * HOUR - 60_000
        // means the last load was 2 hours 59 minutes ago.
        PrefsHelper.getInstance(context).putString("PREF_LAST_LOAD_BG_CATEGORY",
                String.valueOf(System.currentTimeMillis() - age));
    }

    private static String tabTitle(MaterialActivity activity, int i) {
        return ((TextView) activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tvTabTitle)).getText()
                .toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fourTabsLoadTheirCategoriesAndACategoryOpensItsBundles() throws Exception {
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        // The four arrays are indexed by tab position: title, list id, and the cache keys with the
        // first category expected in them.
        String[] titles = {"Background", "Frame", "Sticker", "Pattern"};
        int[] lists = {R.id.rvBgMaterialCat, R.id.rvFrameMaterialCat, R.id.rvStickerMaterialCat, R.id.rvPatternMaterialCat};
        String[][] cached = {{"bgCategory", "bg", "Nature"}, {"frameCategory", "frame", "Classic"},
                {"stickerCategory", "stickers", "Smileys"}, {"patternCategory", "pattern", "Dots"}};
        assertEquals(4, activity.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabTitle(activity, i));
            TextView title = activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tvTabTitle);
            // The qualifiers give a 360dp-wide screen, and native graphics give real text
            // measurement, so each title must fit its tab's width.
            assertTrue(titles[i] + " fits its tab", title.getPaint().measureText(titles[i]) <= title.getWidth());
            // Selecting the page makes that tab's fragment load its categories.
            activity.viewPager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.fragments.get(i).getView().findViewById(lists[i]);
            String[] c = cached[i];
            // Each stub list holds exactly one category, so a count of one means the load
            // finished.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // A successful load writes the response to the cache under that tab's keys.
            assertTrue(OfflineCache.load(context, c[0], c[1]).contains(c[2]));
        }
        TextView pattern = activity.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tvTabTitle);
        TextView background = activity.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTabTitle);
        // The loop ended on the Pattern tab, so it shows the selected colour and Background shows
        // the unselected one.
        assertEquals(context.getColor(R.color.selected_color), pattern.getCurrentTextColor());
        assertEquals(context.getColor(R.color.tabUnSelectorColor), background.getCurrentTextColor());

        Intent intent = bundlesIntent();
        assertEquals(MaterialBgByCatActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getBundleExtra("BUNDLE");
        assertEquals("Nature", ((CategoryItem) extras.getSerializable("THEME_CATEGORY")).getName());
        assertEquals("bg", extras.getString("TYPE"));
        // The suffix sent here is the one MaterialBgByCatActivity appends to each bundle's image
        // count.
        assertEquals("Backgrounds", extras.getString("NO_OF_IMAGES_SUFFIX_NAME"));
    }

    @Test
    public void aCacheUnderThreeHoursIsUsedWithoutARequestAndAnOlderOneIsRefetched() throws Exception {
        // This cache is one minute short of three hours, so it counts as fresh and no request is
        // made.
        cache(3 * HOUR - 60_000);
        BackgroundCategoryFragment fresh = launchBg();
        assertEquals("Cached", firstName(fresh));
        // About half a second of looper idling gives any request time to replace "Cached"; it
        // still holding proves no request was made.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Cached", firstName(fresh));

        // A cache exactly three hours old counts as stale, so the limit is strictly under three
        // hours.
        cache(3 * HOUR);
        BackgroundCategoryFragment stale = launchBg();
        waitFor(() -> "Nature".equals(firstName(stale)));
    }

    @Test
    public void anErrorStatusOrAFailedRequestFallsBackToTheCache() throws Exception {
        // A five-hour-old cache forces a request while still leaving data to fall back on.
        cache(5 * HOUR);
        File empty = Files.createTempDirectory("nodata").toFile();
        try {
            // With no files under the root, the server answers the request with an error status.
            ContentServer.setRoot(empty);
            BackgroundCategoryFragment notFound = launchBg();
            waitFor(() -> "Cached".equals(firstName(notFound)));
            // After falling back, the progress view is hidden.
            assertEquals(View.GONE, notFound.progressLayout.getVisibility());

            // With the server stopped, the request fails outright rather than returning a status.
            ContentServer.stop();
            BackgroundCategoryFragment failed = launchBg();
            waitFor(() -> "Cached".equals(firstName(failed)));
            // Because cached data is shown, the no-internet view stays hidden.
            assertEquals(View.GONE, failed.noInternetLayout.getVisibility());
        } finally {
            // Restores the stub data root and restarts the server, even on failure, so later tests
            // see the real categories.
            ContentServer.setRoot(new File("stubs/server/data"));
            ContentServer.start();
        }
    }

    @Test
    public void withoutCacheOrConnectionTheNoInternetViewShowsAndRetryAsksAgain() throws Exception {
        setOnline(context, false);
        // Each test has a fresh application, so there is no cache, and being offline shows the
        // no-internet view immediately.
        BackgroundCategoryFragment fragment = launchBg();
        assertEquals(View.VISIBLE, fragment.noInternetLayout.getVisibility());
        assertEquals(View.GONE, fragment.progressLayout.getVisibility());

        setOnline(context, true);
        fragment.retryButton.performClick();
        // Retry hides the no-internet view as soon as it is clicked; the categories then arrive
        // from the server.
        assertEquals(View.GONE, fragment.noInternetLayout.getVisibility());
        waitFor(() -> "Nature".equals(firstName(fragment)));
    }
}
