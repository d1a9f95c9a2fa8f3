/*
 * Tests SplashActivity routing under controlled remote config. useRemoteConfig writes properties
 * to a temp file and points the FirebaseRemoteConfig file property at it, and the splash fetches
 * from there on launch. The @After hook clears the property and fetches again, so each test starts
 * from defaults. launch builds the splash, idles the looper and returns the class name it started,
 * or null. Because getNextStartedActivity removes the intent it returns, a later nextScreen call
 * is null unless another start happened. Timeouts are measured in looper time with idleFor.
 */
package com.landerex.nameart.piclab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import shared.core.app.ads.AdManager;

import com.yourname.pub.camera.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Serves these remote values from a file of the test's own (the stand-in reads them on a fetch). */
    public static void useRemoteConfig(String values) throws IOException {
        // deleteOnExit removes the file when the JVM ends; the system property stays set until
        // defaultRemoteConfig clears it.
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write(values);
        }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    /** Fetches these remote values at once, as the splash would; {@link #defaultRemoteConfig} goes back. */
    public static void fetchRemoteConfig(String values) throws IOException {
        useRemoteConfig(values);
        // Activates the values at once without building a splash, for tests of other screens that
        // read remote config.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    public static void defaultRemoteConfig() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @After
    public void restoreRemoteConfig() {
        defaultRemoteConfig();
    }

    /**
     * Kept so a test can pause and resume the same splash after launch.
     */
    private ActivityController<SplashActivity> controller;
    private SplashActivity splash;

    private String launch() {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return nextScreen();
    }

    private String nextScreen() {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void fadesRunConfigIsFetchedAndFirstRunOpensStart() throws IOException {
        useRemoteConfig("remote_ad_on_off=0\nremote_show_banner_load_text=Loading\n");
        // With ads off, the splash routes during launch, and a first run goes to ActivityStart.
        assertEquals(ActivityStart.class.getName(), launch());
        assertTrue(splash.isFinishing());
        assertEquals("Loading", FirebaseRemoteConfig.getInstance().getString("remote_show_banner_load_text"));
        assertTrue(AdManager.isRemoteConfigLoaded);
        // each fade's end starts the next logo
        for (int id : new int[]{R.id.ivImg1, R.id.ivImg2, R.id.ivImg3, R.id.ivImg4}) {
            assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
        }
        // a resume (as after the splash ad closes) routes no second time
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextScreen());
    }

    @Test
    public void backWhileTheSplashAdLoadsCancelsTheTimeout() throws IOException {
        useRemoteConfig("remote_ad_on_off=1\nremote_splash_inter_ad_on_off=1\n");
        // With the splash ad on, nothing routes during launch; the screen waits for the ad or its
        // timeout.
        assertNull(launch());
        splash.onBackPressed();
        // Ten seconds passes the 8000 ms default timeout, so a null result shows that back
        // cancelled the pending route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(nextScreen());
    }

    @Test
    public void splashInterstitialFailureRoutesOnce() throws IOException {
        useRemoteConfig("remote_ad_on_off=1\nremote_splash_inter_ad_on_off=1\nremote_splash_inter_id=unit\n"
                + "splash_interval=5000\n");
        assertEquals(ActivityStart.class.getName(), launch());
        // The fetched splash_interval is kept as a string in the custom_ads preferences.
        assertEquals("5000", splash.getSharedPreferences("custom_ads", Context.MODE_PRIVATE)
                .getString("splash_interval", null));
        // The failure already routed once, so running past the timeout starts nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(nextScreen());
    }

    private void assertTimeoutRoutesAfter(long interval) {
        long start = SystemClock.uptimeMillis();
        assertNull(launch());
        // Idles to one millisecond before start + interval. For example, with start 1000, interval
        // 3000 and uptime 1100 after launch, it idles 2899 ms to reach 3999, so nothing routes
        // yet. The next 200 ms cross the deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + interval - 1 - SystemClock.uptimeMillis()));
        assertNull(nextScreen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ActivityStart.class.getName(), nextScreen());
    }

    @Test
    public void splashTimeoutUsesSavedIntervalOrKeeps8000() throws IOException {
        // An empty fetched interval leaves the saved 3000 in force.
        useRemoteConfig("remote_ad_on_off=1\nremote_splash_inter_ad_on_off=1\nsplash_interval=\n");
        RuntimeEnvironment.getApplication().getSharedPreferences("custom_ads", Context.MODE_PRIVATE).edit()
                .putString("splash_interval", "3000").commit();
        assertTimeoutRoutesAfter(3000);

        // A non-numeric interval gives the 8000 default.
        useRemoteConfig("remote_ad_on_off=1\nremote_splash_inter_ad_on_off=1\nsplash_interval=soon\n");
        assertTimeoutRoutesAfter(8000);
    }

    @Test
    public void failedFetchStillRoutes() throws IOException {
        // A path that cannot exist makes the fetch fail; routing still happens and AdManager
        // switches to its default config.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "/nonexistent/remote.properties");
        assertEquals(ActivityStart.class.getName(), launch());
        assertTrue(AdManager.useDefaultConfig);
    }
}
