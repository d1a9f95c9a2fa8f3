/*
 * Shows a splash screen that fades in four logo images one after another while Firebase Remote
 * Config is fetched, then routes to HomeActivity or ActivityStart. The fetch result sets
 * AdManager's static loaded, default and fetching flags, then calls showAdOrNext, which reads
 * remote switches to show a splash interstitial, an app-open ad, or no ad. On the interstitial
 * path a delayed handler acts as a timeout: an ad load cancels it, and an ad close, an ad failure
 * or the timeout itself routes onward. The pref_start_screen boolean picks the target, and both
 * targets finish the splash.
 */
package com.landerex.nameart.piclab.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import shared.ads.InterstitialAdHelper;
import shared.core.app.ads.AdManager;
import app.material.util.PrefsHelper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

public class SplashActivity extends Activity {

    public ImageView logoView1,logoView2, logoView3, logoView4;
    public Animation fadeAnim1, fadeAnim2, fadeAnim3, fadeAnim4;
    public Handler handler;

    /**
     * Below API 19 only the status bar is hidden; from 19 on the navigation bar is hidden in
     * sticky immersive mode, where a swipe shows it only briefly. It runs before super.onCreate.
     */
    public void setFullScreen() {
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = this.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public final void bindViews() {
        logoView1 = findViewById(R.id.ivImg1);
        logoView2 = findViewById(R.id.ivImg2);
        logoView3 = findViewById(R.id.ivImg3);
        logoView4 = findViewById(R.id.ivImg4);
    }


    /**
     * The 2-second minimum fetch interval lets almost every launch fetch fresh values instead of
     * reusing the cache; isFetchingConfig stays true until onRemoteConfigFetched clears it on
     * either outcome.
     */
    public final void fetchRemoteConfig() {

        // Remote Config
        MyApplication.getInstance().remoteConfig =
                FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings settings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(2)
                        .build();

        MyApplication.getInstance().remoteConfig.setConfigSettingsAsync(settings);

        AdManager.isFetchingConfig = true;

        // The listener is tied to this activity, so the Tasks API drops it if the splash stops
        // first, and no routing happens after that.
        MyApplication.getInstance().remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, this::onRemoteConfigFetched);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {

                    if (!task.isSuccessful()) return;

                    String token = task.getResult();
                });
    }

    /**
     * Success marks remote values as loaded and turns default config off, while failure does the
     * reverse; either way fetching ends and showAdOrNext runs, so routing never waits on a second
     * fetch.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            AdManager.isRemoteConfigLoaded = true;
            AdManager.useDefaultConfig = false;
            AdManager.isFetchingConfig = false;

            Thread adLoadingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                }
            });
            adLoadingThread.start();
        } else {
            AdManager.isRemoteConfigLoaded = false;
            AdManager.useDefaultConfig = true;
            AdManager.isFetchingConfig = false;
        }


        showAdOrNext();

    }

    /**
     * Keeps the last non-empty remote value for each key in the custom_ads preferences. A
     * non-empty remote value is saved and returned, while a null or empty one falls back to the
     * saved value, or to "" if none is saved. For example, a remote "5000" is stored, and a later
     * empty fetch still returns "5000".
     */
    public final String getCustomAdValue(String key) {
        String value = MyApplication.getInstance().getRemoteValue(key);

        Log.i(key, " interstitial from firebase value " + value);
        SharedPreferences adsPref = getSharedPreferences("custom_ads", MODE_PRIVATE);
        if (value == null || value.length() == 0) {
            value = adsPref.getString(key, "");
            Log.i(key, " interstitial from pref  value " + value);

        } else {
            SharedPreferences.Editor editor = adsPref.edit();
            editor.putString(key, value).apply();
        }

        return value;
    }

    public final void startLogoAnimations() {
        setupAnimations();
    }

    @Override
    public void onBackPressed() {
        // The splash timeout must not open a screen after the user has left.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onBackPressed();
    }

    /**
     * The animations start before the fetch so the logos play while the app waits for config.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        bindViews();

        startLogoAnimations();

        // Fetched once: a resume after the splash interstitial closes must not route again.
        fetchRemoteConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void routeToStartScreen() {

        // pref_start_screen defaults to false, so a fresh install goes to ActivityStart; this
        // method never sets the flag itself.
        boolean isStartScreenShown = PrefsHelper.getInstance(this)
                .getBoolean("pref_start_screen", false);

        if (isStartScreenShown) {
            goHome();
        } else {
            goToActivityStart();
        }
    }


    public final void showAdOrNext() {
        // skip ads unless they are switched on
        String remoteAdOffOn = MyApplication.getInstance().getRemoteValue("remote_ad_on_off");

        // Any value other than exactly "1", such as "0" or "true", skips every ad and routes at
        // once.
        if (!remoteAdOffOn.equals("1")) {
            routeToStartScreen();
            return;
        }

        // The interstitial switch wins: the app-open switch is read only when the interstitial
        // switch is not "1".
        String remoteInterAdOffOn = MyApplication.getInstance().getRemoteValue("remote_splash_inter_ad_on_off");
        if(remoteInterAdOffOn.equals("1")){
            showSplashInterstitial();
        } else {
            String remoteAppOpenAdStatus = MyApplication.getInstance().getRemoteValue("remote_splash_app_open_ad_on_off");
            if (remoteAppOpenAdStatus.equals("1")) {
                // No route call is made on this branch.
                MyApplication.appOpenAdManager.showAd(this);
            } else {
                routeToStartScreen();
            }
        }

    }

    /**
     * The timeout defaults to 8000 ms, and a non-empty splash_interval replaces it. For example,
     * "5000" gives 5 s, while an unparsable "5s" throws, is caught and leaves 8000.
     */
    public final void showSplashInterstitial() {
        // safety timeout
        int showTime = 8000;
        try {
            String interval = getCustomAdValue("splash_interval");
            if(interval!=null && interval.length()>0){
                showTime = Integer.parseInt(interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in a field so onBackPressed and the ad callbacks can cancel the pending timeout.
        handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashTimeout();
            }
        }, showTime);

        InterstitialAdHelper interstitial = new InterstitialAdHelper(this);

        interstitial.setListener(new InterstitialAdHelper.Listener() {

            @Override
            public void onAdLoaded() {

                // Cancelling before showAd stops the timeout from routing away while the ad is on
                // screen; onAdClosed then does the routing.
                handler.removeCallbacksAndMessages(null);
                interstitial.showAd();
            }

            @Override
            public void onAdClosed() {

                // Clearing first stops the timeout from routing a second time after this callback
                // has routed.
                handler.removeCallbacksAndMessages(null);
                onSplashTimeout();
            }

            @Override
            public void onAdFailed() {

                handler.removeCallbacksAndMessages(null);
                onSplashTimeout();
            }
        });

        interstitial.setupSplash(
                "remote_splash_inter_ad_on_off",
                "remote_splash_inter_id"
        );
    }

    public final void goHome() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * The timeout, ad close and ad failure all end here, so the three paths share one routing
     * decision.
     */
    public final void onSplashTimeout() {
        routeToStartScreen();
    }

    /**
     * Like goHome, it finishes the splash, so back from the next screen does not return here.
     */
    public final void goToActivityStart() {
        Intent intent = new Intent(SplashActivity.this, ActivityStart.class);
        startActivity(intent);
        finish();
    }

    /**
     * Chains the four fades: the end of each animation makes the next view visible and starts its
     * fade, so logo 2 appears only after fade 1 ends, and so on up to logo 4.
     */
    public final void setupAnimations() {
        fadeAnim1 = AnimationUtils.loadAnimation(this, R.anim.alpha_1);
        fadeAnim2 = AnimationUtils.loadAnimation(this, R.anim.alpha_2);
        fadeAnim3 = AnimationUtils.loadAnimation(this, R.anim.alpha_3);
        fadeAnim4 = AnimationUtils.loadAnimation(this, R.anim.alpha_4);

        // Image 1: start immediately
        logoView1.setVisibility(View.VISIBLE);
        logoView1.startAnimation(fadeAnim1);

        fadeAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                logoView2.setVisibility(View.VISIBLE);
                logoView2.startAnimation(fadeAnim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        fadeAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                logoView3.setVisibility(View.VISIBLE);
                logoView3.startAnimation(fadeAnim3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        fadeAnim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                logoView4.setVisibility(View.VISIBLE);
                logoView4.startAnimation(fadeAnim4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        fadeAnim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // nothing - flow continues after fetch and ad logic.
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

}
