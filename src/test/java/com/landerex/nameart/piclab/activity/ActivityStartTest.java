/*
 * Drives ActivityStart under Robolectric. Its button opens HomeActivity and finishes the screen,
 * and a SplashActivity built afterwards is expected to go straight to HomeActivity. Back finishes
 * the screen without starting anything or setting pref_start_screen. With ads and the start
 * interstitial switched on, the button still ends at HomeActivity. Remote config values set by a
 * test are cleared after it.
 */
package com.landerex.nameart.piclab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yourname.pub.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.material.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {

    @After
    public void restoreRemoteConfig() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private static void assertOpensHome(ActivityStart start) {
        start.findViewById(R.id.startButton).performClick();
        // Idling the main looper runs posted work, so a start made after a delay is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void startOpensHomeAndTheSplashGoesHomeFromThenOn() {
        assertOpensHome(Robolectric.buildActivity(ActivityStart.class).setup().get());

        // The splash is built in the same test after the click, so it sees what the start screen
        // left behind.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesWithoutStoringTheStartScreen() {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        start.onBackPressed();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // The pref is read with a false default, so the test passes only if back stored nothing or
        // stored false.
        assertFalse(PrefsHelper.getInstance(RuntimeEnvironment.getApplication())
                .getBoolean("pref_start_screen", false));
    }

    @Test
    public void withAdsOnTheInterstitialFailureOpensHome() throws IOException {
        // Here the interstitial's failure path is expected to lead to HomeActivity, just as the
        // plain click does.
        SplashActivityTest.useRemoteConfig("remote_ad_on_off=1\nremote_start_activity_inter_ad_on_off=1\n");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        assertOpensHome(Robolectric.buildActivity(ActivityStart.class).setup().get());
    }
}
