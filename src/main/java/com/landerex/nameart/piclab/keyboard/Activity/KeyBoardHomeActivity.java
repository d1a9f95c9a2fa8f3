/*
 * Runs the keyboard setup screen. It checks whether one of this app's input methods is enabled,
 * and if none is, a dialog sends the user to the system input settings. It also opens the system
 * keyboard picker and moves on to the theme categories or the home screen. Leaving goes through an
 * interstitial ad when the frequency check allows it; the ad callbacks then call openNextScreen,
 * which reads nextScreenCode to choose the target, so start() must set that code before showing
 * the ad.
 */
package com.landerex.nameart.piclab.keyboard.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdHelper;
import app.main.core.ads.AdFrequency;
import app.material.util.PrefsHelper;

import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.HomeActivity;
import com.yourname.pub.camera.R;

import java.util.List;

public class KeyBoardHomeActivity extends AppCompatActivity {

    public Dialog setupDialog;
    public ImageView backButton;
    public Button enableKeyboardButton;
    public InterstitialAdHelper interstitialAd;
    public int nextScreenCode;

    public final void loadTopBanner() {
        CustomBanner topBanner = findViewById(R.id.customTopBanner);
        topBanner.setupBanner(this,
                "remote_key_board_home_activity_banner_type",
                "remote_banner_id",
                "remote_native_id");
    }

    public final void loadBottomBanner() {
        CustomBanner bottomBanner = findViewById(R.id.customBottomBanner);
        bottomBanner.setupBanner(this,
                "remote_key_board_home_activity_native_type",
                "remote_banner_id",
                "remote_native_id");
    }

    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAdHelper(this);
        interstitialAd.loadAd(
                "remote_key_board_home_activity_inter_ad_on_off",
                "remote_inter_id"
        );
        // Both the shown-or-failed and the closed callbacks navigate, so the screen moves on
        // whether or not the ad appears.
        interstitialAd.setAdCallback(new InterstitialAdHelper.AdCallback() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdShownOrFailed() {
                openNextScreen();
            }

            @Override
            public void onAdClosed() {
                openNextScreen();
            }
        });
    }

    /**
     * With any code other than 101, such as the default 0 when only back was pressed, the user
     * goes home. Both branches finish this activity so it leaves the back stack.
     */
    public final void openNextScreen() {
        // 101 is set by start() when the theme categories were requested
        if (nextScreenCode == 101) {
            Intent intent = new Intent(KeyBoardHomeActivity.this, KeyBoardThemsCategoryActivity.class);
            intent.putExtra("colormore","colormore");
            startActivity(intent);
            finish();
        } else {
            openHome();
        }
    }

    public final void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * The layout is set each time the dialog is shown, so the button is looked up again and gets a
     * fresh listener; the dialog is dismissed before the settings screen starts in a new task.
     */
    public final void showEnableKeyboardDialog() {
        setupDialog.setContentView(R.layout.step1_keyboard);
        enableKeyboardButton = setupDialog.findViewById(R.id.btnEnableKeyboard);
        setupDialog.setCancelable(true);
        setupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupDialog.show();
        enableKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /**
     * Must run after setContentView since it looks up the back button; the dialog created here is
     * reused by every showEnableKeyboardDialog call.
     */
    public final void init() {
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupDialog = new Dialog(this);
        // makes sure the preferences helper is set up
        PrefsHelper.getInstance(this);
    }

    /**
     * Enabled means some enabled input method's id contains this package name; an id made of the
     * package name, a slash and a service class matches. The loop checks every entry and does not
     * stop early.
     */
    public boolean isKeyboardEnabled() {
        boolean enabled = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imm.getEnabledInputMethodList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getId().contains(getPackageName())) {
                enabled = true;
            }
        }
        return enabled;
    }

    @Override
    public void onBackPressed() {
        // When the ad is shown, back does not go straight home: the ad callbacks call
        // openNextScreen, which goes home unless start() already set code 101.
        MyApplication.adCounter++;
        if (AdFrequency.Companion.shouldShowAd() && interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            openHome();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_home);
        loadTopBanner();
        loadBottomBanner();
        loadInterstitialAd();
        init();
    }

    /**
     * The system picker is opened only once the keyboard is enabled; otherwise a toast asks the
     * user to enable it first.
     */
    public void selectKeyboard(View view) {
        if (isKeyboardEnabled()) {
            InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();
        } else {
            Toast.makeText(this, "Please enable keyboard first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without an enabled keyboard this only shows the setup dialog and leaves nextScreenCode
     * untouched; otherwise it sets 101 so that both the direct path and the ad callbacks open the
     * category screen.
     */
    public void start(View view) {
        if (!isKeyboardEnabled()) {
            showEnableKeyboardDialog();
            return;
        }
        nextScreenCode = 101;
        MyApplication.adCounter++;
        if (AdFrequency.Companion.shouldShowAd() && interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            openNextScreen();
        }
    }
}
