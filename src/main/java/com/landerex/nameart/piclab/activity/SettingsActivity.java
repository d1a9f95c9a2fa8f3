/*
 * Runs a settings screen whose rows open store pages, sharing, a privacy page and the My Creation
 * screen, and whose switch stores a notification flag as the string "1" or "0" through
 * PrefsHelper. onCreate sets up two remote-keyed banners and an interstitial helper, then binds
 * views, fills them from preferences and only then attaches listeners. Going back and opening My
 * Creation both bump MyApplication.adCount and show the interstitial when AdManager reports one
 * ready. The ad's close or failure callback reads pendingAction to choose between My Creation and
 * HomeActivity.
 */
package com.landerex.nameart.piclab.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import shared.ads.InterstitialAdHelper;
import shared.core.app.ads.AdManager;
import app.material.util.AppLog;
import app.material.util.NetworkUtils;
import app.material.util.PrefsHelper;

import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    public SwitchCompat notificationSwitch;

    public Toolbar toolbar;
    public TextView versionText;
    public LinearLayout notificationLayout,  myCreationLayout, moreAppsLayout, rateUsLayout, shareAppLayout, aboutLayout, privacyPolicyLayout;

    /**
     * Shared by the back and My Creation paths; its close and failure callbacks both lead to
     * navigateAfterAd.
     */
    public InterstitialAdHelper interstitialAd;
    // 101 when "My Creation" was requested, so the ad close opens it instead of going home
    public int pendingAction;

    /**
     * Must run after bindViews, since every field it touches is null until then; init runs before
     * it, so init's setChecked calls reach no listener and write nothing back.
     */
    public final void setListeners() {
        notificationLayout.setOnClickListener(this);
        myCreationLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Fires for taps on the switch and for toggle() from the notification row, so both
                // paths save the flag, stored as a string rather than a boolean.
                if (isChecked) {
                    PrefsHelper.getInstance(SettingsActivity.this).putString("PREF_IS_NOTIFICATION_ACTIVE", "1");
                } else {
                    PrefsHelper.getInstance(SettingsActivity.this).putString("PREF_IS_NOTIFICATION_ACTIVE", "0");
                }
            }
        });

        // The toolbar arrow reuses onBackPressed, so it also counts toward adCount and may show
        // the interstitial.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Fills the view fields from the layout, so it must follow setContentView.
     */
    public final void bindViews() {
        toolbar = findViewById(R.id.tbImageSelection);
        notificationSwitch = findViewById(R.id.swNotification);
        versionText = findViewById(R.id.tvAppVer);
        notificationLayout = findViewById(R.id.llNotification);
        myCreationLayout = findViewById(R.id.llMyCreation);
        moreAppsLayout = findViewById(R.id.llMoreApps);
        rateUsLayout = findViewById(R.id.llRateUs);
        shareAppLayout = findViewById(R.id.llShareApp);
        aboutLayout = findViewById(R.id.llAbout);
        privacyPolicyLayout = findViewById(R.id.llPrivacyPolicy);
    }

    /**
     * Reads the installed versionName and the stored pref_key_latest_app_version as floats, with
     * the installed version as the default for the stored one; a failed package lookup is only
     * logged.
     */
    public final void checkForUpdate() {
        AppLog.log("checkForUpdate", "checkForUpdate call");
        try {
            float currentVersion = Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            float lastStoredVersion = Float.parseFloat(PrefsHelper.getInstance(SettingsActivity.this).getString("pref_key_latest_app_version", currentVersion + ""));
        } catch (PackageManager
                .NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails; init
     * leaves the version label untouched in that case.
     */
    public final String getAppVersion() {
        String version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Passes this activity and three key names to CustomBanner; the bottom slot gets the
     * native-type key, while loadTopBanner passes the banner-type key with the same two ID keys.
     */
    public final void loadBottomBanner() {
        CustomBanner customBottom = findViewById(R.id.customBottomBanner);

        customBottom.setupBanner(
                this,
                "remote_setting_activity_native_type",
                "remote_banner_id",
                "remote_native_id"
        );
    }



    public final void openMoreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Sample Studio"));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both onAdClosed and onAdFailed lead to navigateAfterAd, so a failed ad still moves the user
     * on rather than leaving them on this screen.
     */
    public final void setupInterstitialAd() {

        interstitialAd = new InterstitialAdHelper(this);

        interstitialAd.setup(
                "remote_setting_activity_inter_ad_on_off",
                "remote_inter_id"
        );

        interstitialAd.setListener(new InterstitialAdHelper.Listener() {

            @Override
            public void onAdLoaded() {
                // Ad ready – optional
            }

            @Override
            public void onAdClosed() {

                onInterstitialClosed();
            }

            @Override
            public void onAdFailed() {

                onInterstitialClosed();
            }
        });
    }



    public final void openPrivacyPolicy() {
        String urlPrivacy = "https://privacy-policy.example/pub";
        Uri webpage = Uri.parse(urlPrivacy);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public final void rateApp() {
        // The URI is built from this app's own package name, so it always points to this app's
        // store page; the fallback toast matches openMoreApps.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends plain text naming the app plus a store details link for this package; which app
     * receives it is left to the system.
     */
    public final void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Get free  " + getString(R.string.app_name) + " at here : https://play.google.com/store/apps/details?id="
                + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public final void loadTopBanner() {
        CustomBanner topBanner = findViewById(R.id.customTopBanner);

        topBanner.setupBanner(
                this,
                "remote_setting_activity_banner_type",
                "remote_banner_id",
                "remote_native_id"
        );
    }

    /**
     * Starts HomeActivity and finishes this screen, so back from home does not return here; goHome
     * does the same and is the path used after an ad.
     */
    public final void finishToHome() {
        Intent intent = new Intent(SettingsActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    public final void goHome() {
        Intent intent = new Intent(SettingsActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    public final void onInterstitialClosed() {
        navigateAfterAd();
    }

    /**
     * A value of 101 opens My Creation without finishing this activity, so back from there returns
     * here; any other value, including the 0 set by onBackPressed, goes home and finishes.
     */
    public final void navigateAfterAd() {

        if (pendingAction == 101) {
            openMyCreation();
        } else {
            goHome();
        }
    }

    /**
     * The About row only runs checkForUpdate, and nothing is shown to the user.
     */
    public final void showAbout() {
        checkForUpdate();
    }

    public final void openMyCreation() {
        // Sets the static NetworkUtils.myCreationMode to 1 before MyCreationActivity starts; this
        // activity is not finished.
        NetworkUtils.myCreationMode = 1;
        Intent intent = new Intent(SettingsActivity.this, MyCreationActivity.class);
        startActivity(intent);
    }

    public final void init() {
        if (!getAppVersion().isEmpty()) {
            versionText.setText("Version " +getAppVersion() );
        }

        // The preference defaults to "1", so a fresh install shows the switch on; a stored value
        // other than "1" or "0" also checks the switch and is rewritten as "1".
        if (PrefsHelper.getInstance(SettingsActivity.this).getString("PREF_IS_NOTIFICATION_ACTIVE", "1").equals("1")) {
            notificationSwitch.setChecked(true);
        } else if (PrefsHelper.getInstance(SettingsActivity.this).getString("PREF_IS_NOTIFICATION_ACTIVE", "1").equals("0")) {
            notificationSwitch.setChecked(false);
        } else {
            notificationSwitch.setChecked(true);
            PrefsHelper.getInstance(SettingsActivity.this).putString("PREF_IS_NOTIFICATION_ACTIVE", "1");
        }
    }

    @Override
    public void onBackPressed() {

        // Counted before the ready check, so every back press adds one whether or not an ad is
        // shown.
        MyApplication.adCount++;
        // Back goes home after the ad, even after a My Creation tap set 101.
        pendingAction = 0;

        // Needs both a ready ad in AdManager and a created helper; otherwise the screen goes home
        // at once without waiting for any ad callback.
        if (AdManager.instance.isAdReady() && interstitialAd != null) {
            interstitialAd.show();
        } else {
            finishToHome();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNotification:
                // toggle() flips the switch and fires its change listener, so tapping the row
                // saves the preference exactly as tapping the switch does.
                notificationSwitch.toggle();
                break;

            case R.id.llMoreApps:
                openMoreApps();
                break;

            case R.id.llMyCreation:
                // Set before the ad is shown so the close or failure callback routes to My
                // Creation.
                pendingAction = 101;

                MyApplication.adCount++;

                if (AdManager.instance.isAdReady() && interstitialAd != null) {
                    interstitialAd.show();
                } else {
                    // With no ad ready, My Creation opens directly. pendingAction keeps the value
                    // 101 until back.
                    openMyCreation();
                }
                break;

            case R.id.llRateUs:
                rateApp();
                break;

            case R.id.llPrivacyPolicy:
                openPrivacyPolicy();
                break;

            case R.id.llShareApp:
                shareApp();
                break;

            case R.id.llAbout:
                showAbout();
                break;
        }
    }

    /**
     * Order matters: setContentView must come before every findViewById in the banner and bind
     * steps, and bindViews must come before init and setListeners, which use the bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_activity);

        loadTopBanner();
        loadBottomBanner();
        setupInterstitialAd();
        bindViews();
        init();
        setListeners();
    }
}
