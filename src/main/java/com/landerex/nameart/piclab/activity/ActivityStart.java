/*
 * Runs the launch screen. It fills two banner slots, starts loading an interstitial, paints the
 * title text with a three-color horizontal gradient, and waits for the start button. A start tap
 * stores 101 in requestCode, bumps the shared interstitial counter, and then either shows the ad
 * or calls proceedAfterAd directly. The ad listener also calls proceedAfterAd when the ad is
 * dismissed or fails, so requestCode must already hold the tap's value before showAd runs.
 */
package com.landerex.nameart.piclab.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialHelper;
import com.yourname.pub.camera.databinding.ActivityStartBinding;
import app.main.core.ads.AdUtils;

import app.material.util.PrefsHelper;
import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

public class ActivityStart extends AppCompatActivity {

    public ActivityStartBinding binding;
    public InterstitialHelper interstitialAd;
    /**
     * Records which action led to the ad. 101 means the start button and routes to home; any other
     * value, including the default 0, only closes this screen.
     */
    public int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadTopBanner();
        loadBottomBanner();
        setupInterstitial();

        /* Gradient Color For Creative Text */
        int[] colors =
                {
                        Color.parseColor("#6850D6"),
                        Color.parseColor("#9535EA"),
                        Color.parseColor("#B821FA")
                };

        // The gradient spans the measured pixel width of the title as set at this moment. With
        // null positions the three colors spread evenly, so a 300 px title gets them at 0, 150 and
        // 300 px. CLAMP keeps the last color for pixels past that width.
        float textWidth = binding.titleText.getPaint().measureText(binding.titleText.getText().toString());
        Shader textShader = new LinearGradient(0, 0, textWidth, 0, colors, null, Shader.TileMode.CLAMP);
        binding.titleText.getPaint().setShader(textShader);

        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 101;
                // Counted on every tap, whether or not an ad follows.
                MyApplication.interstitialCounter++;
                if (AdUtils.Companion.shouldShowInterstitial() && interstitialAd != null) {
                    interstitialAd.showAd();
                } else {
                    // When no ad is due, navigation happens here instead of in the ad listener.
                    proceedAfterAd();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen: no ad, no preference write and no home screen.
        finish();
    }

    public final void openHomeAndFinish() {
        // Stores the start-screen flag before navigating, since this activity finishes right
        // after.
        PrefsHelper.getInstance(this).putBoolean("pref_start_screen", true);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public final void setupInterstitial() {
        interstitialAd = new InterstitialHelper(this);
        // Loading starts in onCreate, so an ad may be ready by the time the start button is
        // tapped.
        interstitialAd.loadAd("remote_start_activity_inter_ad_on_off","remote_inter_id");
        interstitialAd.setAdListener(new InterstitialHelper.AdListener() {
            @Override
            public void onAdDismissed() {
                proceedAfterAd();
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdFailed() {
                // A failed ad still continues the flow, so the user is not left on this screen.
                proceedAfterAd();
            }
        });
    }

    public final void proceedAfterAd() {
        if (requestCode == 101) {
            openHomeAndFinish();
        } else {
            finish();
        }
    }

    public final void loadTopBanner() {
        CustomBanner customBanner = findViewById(R.id.customTopBanner);
        // The top slot reads the banner-type key and the bottom slot reads the native-type key;
        // both pass the same banner and native id keys.
        customBanner.setupBanner(this,  "remote_start_activity_banner_type",
                "remote_banner_id",
                "remote_native_id");
    }

    public final void loadBottomBanner() {
        CustomBanner customBanner = findViewById(R.id.customBottomBanner);
        customBanner.setupBanner(this,  "remote_start_activity_native_type",
                "remote_banner_id",
                "remote_native_id");
    }
}
