/*
 * Each test writes remote config values through SplashActivityTest.useRemoteConfig, activates
 * them, builds ActivityStart and inspects its top and bottom CustomBanner views. The After method
 * clears the property and activates again, so no values carry into the next test. The expected
 * pixels follow from xhdpi: a border size of 5 dp gives 10 px of padding, and an empty size gives
 * 4 px, that is 2 dp.
 */
package com.landerex.nameart.customAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.landerex.nameart.piclab.activity.ActivityStart;
import com.landerex.nameart.piclab.activity.SplashActivityTest;
import com.yourname.pub.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Banners as the start screen shows them (xhdpi: 1 dp = 2 px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CustomBannerTest {

    private CustomBanner top;
    private CustomBanner bottom;

    private void startScreen(String values) throws IOException {
        SplashActivityTest.useRemoteConfig(values);
        // The values must be active before setup, because the test expects the banners to be
        // filled as soon as the activity is set up.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        top = start.findViewById(R.id.customTopBanner);
        bottom = start.findViewById(R.id.customBottomBanner);
    }

    @After
    public void restoreRemoteConfig() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /**
     * The tests expect the AdView as the banner's last child, so they look there rather than at
     * index 0.
     */
    private static View last(FrameLayout banner) {
        return banner.getChildAt(banner.getChildCount() - 1);
    }

    @Test
    public void adsOnShowBannerAndNativeWithPaddingAndLoadingText() throws IOException {
        startScreen("remote_ad_on_off=1\nremote_show_banner_border=1\nremote_show_banner_dp_size=5\n"
                + "remote_show_banner_load_text=Ad loading...\n"
                + "remote_start_activity_banner_type=1\nremote_start_activity_native_type=2\n");
        assertTrue(last(top) instanceof AdView);
        assertEquals(10, top.getPaddingTop());

        // Native type 2 gives a single container of 500 px (250 dp) holding the loading text. The
        // banner's 520 px is that height plus 10 px of padding at top and bottom.
        assertEquals(1, bottom.getChildCount());
        FrameLayout container = (FrameLayout) bottom.getChildAt(0);
        assertEquals(500, container.getLayoutParams().height);
        assertEquals("Ad loading...", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(520, bottom.getLayoutParams().height);
    }

    @Test
    public void adsOffLeavesBannersEmpty() throws IOException {
        // An empty on/off value and "0" both count as ads off: no children and no border padding,
        // even though the border is asked for.
        for (String onOff : new String[]{"", "0"}) {
            startScreen("remote_ad_on_off=" + onOff + "\nremote_show_banner_border=1\n"
                    + "remote_start_activity_banner_type=1\nremote_start_activity_native_type=2\n");
            assertEquals(0, top.getChildCount());
            assertEquals(0, bottom.getChildCount());
            assertEquals(0, top.getPaddingTop());
        }
    }

    @Test
    public void typeNoneShowsNothingAndNativeTypeThreeFallsBackToBanner() throws IOException {
        startScreen("remote_ad_on_off=1\nremote_show_banner_border=0\n"
                + "remote_start_activity_banner_type=0\nremote_start_activity_native_type=3\n");
        assertEquals(0, top.getChildCount());
        // Native type 3 keeps the container as the first child and puts an AdView after it.
        assertEquals(2, bottom.getChildCount());
        assertTrue(bottom.getChildAt(0) instanceof FrameLayout);
        assertTrue(last(bottom) instanceof AdView);
    }

    @Test
    public void typeFourShowsOnlyTheNativeContainerWithDefaultPadding() throws IOException {
        startScreen("remote_ad_on_off=1\nremote_show_banner_border=1\nremote_show_banner_dp_size=\n"
                + "remote_start_activity_banner_type=4\nremote_start_activity_native_type=0\n");
        assertEquals(4, top.getPaddingTop());
        assertEquals(1, top.getChildCount());
        // Type 4 shows only the native container, whose first child is the loading text view.
        assertTrue(((FrameLayout) top.getChildAt(0)).getChildAt(0) instanceof TextView);
    }

    @Test
    public void emptyRemoteValueFallsBackToTheSavedOne() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The value saved under the remote key is used when the fetched value is empty. The remote
        // on/off value "1" is expected to be saved under its own key as well.
        app.getSharedPreferences("custom_ads", Context.MODE_PRIVATE).edit()
                .putString("remote_start_activity_banner_type", "1").commit();
        startScreen("remote_ad_on_off=1\nremote_start_activity_banner_type=\n");
        assertTrue(last(top) instanceof AdView);
        assertEquals("1", app.getSharedPreferences("custom_ads", Context.MODE_PRIVATE)
                .getString("remote_ad_on_off", null));
    }
}
