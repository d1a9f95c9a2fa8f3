/*
 * Checks SettingsActivity through clicks and shared state. The notification value is read and
 * written through PrefsHelper under one key. NetworkUtils.myCreationMode is set when My Creation
 * opens, and remote config turns ads on for one test. Each settings() call builds a fresh
 * activity, so a second call shows what the stored value restores. Tests that change static or
 * remote state reset it in finally, so later tests start from defaults.
 */
package com.landerex.nameart.piclab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.yourname.pub.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.material.util.NetworkUtils;
import app.material.util.PrefsHelper;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The screen stores the notification switch under this key as a string. A missing value or any
     * value other than "0" reads as on.
     */
    private static final String KEY = "PREF_IS_NOTIFICATION_ACTIVE";

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the intent the click started, or null when nothing started, as with the store
     * fallback below.
     */
    private static Intent click(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void switchIsSavedAndRestoredVersionShownMyCreationOpensAndBackGoesHome() {
        SettingsActivity settings = settings();
        assertEquals("Version 1.0", settings.versionText.getText().toString());
        // The click toggles the switch from its default on to off, stored as "0"; a fresh screen
        // then reads it back as unchecked.
        settings.findViewById(R.id.llNotification).performClick();
        assertEquals("0", prefs().getString(KEY, null));
        assertFalse(settings().notificationSwitch.isChecked());

        // The mode is reset first so that the later 1 proves the click set it.
        NetworkUtils.myCreationMode = 0;
        Intent next = click(settings, R.id.llMyCreation);
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, NetworkUtils.myCreationMode);
        assertFalse(settings.isFinishing());

        settings.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withAdsOnMyCreationOpensAfterTheAdAndBackStillGoesHome() throws Exception {
        // The ads-on value is fetched before the screen is built, so the screen sees it from
        // creation.
        SplashActivityTest.fetchRemoteConfig("remote_ad_on_off=1\n");
        try {
            SettingsActivity settings = settings();
            assertEquals(MyCreationActivity.class.getName(),
                    click(settings, R.id.llMyCreation).getComponent().getClassName());
            settings.onBackPressed();
            assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        } finally {
            SplashActivityTest.defaultRemoteConfig();
            NetworkUtils.myCreationMode = 0;
        }
    }

    @Test
    public void notificationValueMissingShowsOnZeroOffOtherRewrittenOne() {
        assertTrue(settings().notificationSwitch.isChecked());
        assertNull(prefs().getString(KEY, null));

        prefs().putString(KEY, "0");
        SettingsActivity settings = settings();
        assertFalse(settings.notificationSwitch.isChecked());
        settings.findViewById(R.id.llNotification).performClick();
        assertEquals("1", prefs().getString(KEY, null));

        // An unrecognised value reads as on and is rewritten to "1" when a new screen loads.
        prefs().putString(KEY, "yes");
        assertTrue(settings().notificationSwitch.isChecked());
        assertEquals("1", prefs().getString(KEY, null));
    }

    @Test
    public void storeShareAndPrivacyIntentsAndTheStoreFallback() {
        SettingsActivity settings = settings();
        assertEquals(Uri.parse("market://search?q=pub:Sample Studio"), click(settings, R.id.llMoreApps).getData());
        assertEquals(Uri.parse("market://details?id=com.yourname.pub.camera"), click(settings, R.id.llRateUs).getData());
        Intent share = click(settings, R.id.llShareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Get free  Name Art at here : https://play.google.com/store/apps/details?id=com.yourname.pub.camera",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("https://privacy-policy.example/pub"), click(settings, R.id.llPrivacyPolicy).getData());

        // checkActivities(true) makes startActivity fail for intents no activity resolves. Both
        // market clicks therefore start nothing and each shows the toast instead, giving a count
        // of 2.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(settings, R.id.llMoreApps));
        assertNull(click(settings, R.id.llRateUs));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
