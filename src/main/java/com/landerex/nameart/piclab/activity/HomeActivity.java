/*
 * Home screen that sets up banner and interstitial ads, paints several titles with horizontal
 * colour gradients, asks for storage write permission on start, and routes each feature button to
 * another screen. A tap stores its target in selectedAction and then either shows the interstitial
 * or navigates at once. When the ad is shown, navigation waits for the ad's closed or failed
 * callback, which reads selectedAction, so the field must be set before showAd is called. A denied
 * permission leads to dialogs that retry the request, open the app's system settings, or close the
 * task's activities. Back opens an exit bottom sheet instead of leaving.
 */
package com.landerex.nameart.piclab.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.InterstitialAdManager;
import com.app.main.ui.fragment.exit.ExitBottomSheet;
import com.app.main.utils.AdsConfig;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.biomaker.Activity.InstaBioActivity;
import com.landerex.nameart.piclab.foldergallery.activity.ImageSelectionActivity;
import com.landerex.nameart.piclab.keyboard.Activity.KeyBoardHomeActivity;
import com.yourname.pub.camera.R;
import com.yourname.pub.camera.databinding.ActivityHomeBinding;

public class HomeActivity extends AppCompatActivity {
    /**
     * Destination codes stored in selectedAction and matched by navigateToSelected. They are
     * distinct and none is 0, so the field's default value 0 matches no case and leads nowhere.
     */
    private static final int NAV_CREATE_ART = 1001;
    private static final int NAV_INSTA_BIO = 1002;
    private static final int NAV_BG_CHANGER = 1003;
    private static final int NAV_KEYBOARD = 1004;
    private static final int NAV_SETTINGS = 1005;
    private static final int NAV_MY_CREATION = 1006;

    public ActivityHomeBinding binding;
    public int lastPermissionState;
    public InterstitialAdManager interstitialAd;
    /**
     * Destination chosen by the last tap, read later by navigateToSelected, possibly from an ad
     * callback after the ad closes.
     */
    public int selectedAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadBanners();
        setupInterstitialAd();
        init();
        setupClickListeners();
    }

    public final void loadBanners() {
        // Each slot has its own remote key for its ad type, while all three share the same banner
        // and native ID keys.
        binding.bannerAdView.setupBanner(this, "remote_home_activity_banner_type", "remote_banner_id", "remote_native_id");
        binding.centerAdView.setupBanner(this, "remote_home_activity_center_banner_type", "remote_banner_id", "remote_native_id");
        binding.nativeAdView.setupBanner(this, "remote_home_activity_native_type", "remote_banner_id", "remote_native_id");
    }

    public final void setupInterstitialAd() {
        // The listener is attached right after loading, and both closing and failure of the ad
        // call navigateToSelected, so a tap that called showAd moves on once the ad is closed or
        // fails.
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.loadAd("remote_home_activity_inter_ad_on_off", "remote_inter_id");
        interstitialAd.setAdListener(new InterstitialAdManager.AdListener() {
            @Override
            public void onAdClosed() {
                navigateToSelected();
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailed() {
                navigateToSelected();
            }
        });
    }

    public final void init() {
        // The permission request starts before the gradients are built, and its answer comes back
        // through the Dexter listener in requestStoragePermission.
        requestStoragePermission();
        // gradient color


        int[] colors = new int[]{
                Color.parseColor("#6850D6"),
                Color.parseColor("#9535EA"),
                Color.parseColor("#B821FA")
        };

        // The gradient span is the measured pixel width of the title's current text, so the
        // colours stretch exactly across it; the width is computed once, so later text changes
        // keep the old span.
        TextPaint paint = binding.tvTitle.getPaint();
        float width = paint.measureText(binding.tvTitle.getText().toString());

        // Each shader runs left to right from x 0 to width with the colours evenly spaced (null
        // positions), and CLAMP keeps the end colour for any text drawn past width. Each view gets
        // its own shader object with the same parameters.
        Shader textColor = new LinearGradient(0, 0, width, 0,
                colors, null, Shader.TileMode.CLAMP);
        Shader textColor2 = new LinearGradient(0, 0, width, 0,
                colors, null, Shader.TileMode.CLAMP);
        Shader textColor3 = new LinearGradient(0, 0, width, 0,
                colors, null, Shader.TileMode.CLAMP);


        binding.tvTitle.getPaint().setShader(textColor);
        binding.tvHeader.getPaint().setShader(textColor2);
        binding.tvRateUs.getPaint().setShader(textColor3);


        int[] colors2 = new int[]{
                Color.parseColor("#F4BD4E"),
                Color.parseColor("#F38C8D"),
                Color.parseColor("#5F66F3")};
        // The yellow, green and orange gradients also span tvTitle's text width, not the width of
        // their own views.
        Shader textColor4 = new LinearGradient(0, 0, width, 0,
                colors2, null, Shader.TileMode.CLAMP);

        int[] colors3 = new int[]{
                Color.parseColor("#3CE0A1"),
                Color.parseColor("#2EB4D6"),
                Color.parseColor("#279DF1")
        };
        Shader textColor5 = new LinearGradient(0, 0, width, 0,
                colors3, null, Shader.TileMode.CLAMP);

        int[] colors4 = new int[]{
                Color.parseColor("#FAA050"),
                Color.parseColor("#F16E5C"),
                Color.parseColor("#EC4A65")};
        Shader textColor6 = new LinearGradient(0, 0, width, 0,
                colors4, null, Shader.TileMode.CLAMP);

        // A shader set on a TextView's paint is used in place of its plain text colour when the
        // text is drawn.
        binding.tvYellowGradient.getPaint().setShader(textColor4);
        binding.tvGreenGradient.getPaint().setShader(textColor5);
        binding.tvOrangeGradient.getPaint().setShader(textColor6);
    }

    /**
     * Each navigation button except Rate Us follows the same pattern: record the destination, bump
     * the shared MyApplication.clickCount, then show the interstitial only when AdsConfig allows
     * it and the manager exists, otherwise navigate directly.
     */
    public final void setupClickListeners() {
        // Settings Button
        binding.btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = NAV_SETTINGS;
                MyApplication.clickCount++;
                if (AdsConfig.instance.shouldShowAd() && interstitialAd != null) {
                    interstitialAd.showAd();
                } else {
                    navigateToSelected();
                }
            }
        });

        // Rate Us Button
        binding.tvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market URI targets a store app by this package name; if no installed app
                // handles it, startActivity throws ActivityNotFoundException and a toast is shown
                // instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });

        // My Creation Button
        binding.btnMyCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = NAV_MY_CREATION;
                MyApplication.clickCount++;
                if (AdsConfig.instance.shouldShowAd() && interstitialAd != null) {
                    interstitialAd.showAd();
                } else {
                    navigateToSelected();
                }
            }
        });

        // Create Art Button
        binding.btnCreateArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = NAV_CREATE_ART;
                MyApplication.clickCount++;
                if (AdsConfig.instance.shouldShowAd() && interstitialAd != null) {
                    interstitialAd.showAd();
                } else {
                    navigateToSelected();
                }
            }
        });

        // InstaBio Button
        binding.btnInstaBio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = NAV_INSTA_BIO;
                MyApplication.clickCount++;
                if (AdsConfig.instance.shouldShowAd() && interstitialAd != null) {
                    interstitialAd.showAd();
                } else {
                    navigateToSelected();
                }
            }
        });

        // BG Changer Button
        binding.btnBgChanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = NAV_BG_CHANGER;
                MyApplication.clickCount++;
                if (AdsConfig.instance.shouldShowAd() && interstitialAd != null) {
                    interstitialAd.showAd();
                } else {
                    navigateToSelected();
                }
            }
        });

        // Keyboard Button
        binding.btnKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = NAV_KEYBOARD;
                MyApplication.clickCount++;
                if (AdsConfig.instance.shouldShowAd() && interstitialAd != null) {
                    interstitialAd.showAd();
                } else {
                    // Without an ad, this branch opens the keyboard screen and finishes directly,
                    // doing the same as the NAV_KEYBOARD case of navigateToSelected.
                    Intent intent = new Intent(HomeActivity.this, KeyBoardHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Launches the screen matching selectedAction. Create Art and BG Changer leave this activity
     * on the back stack, while the other cases call finish, so back from those screens does not
     * return here. A value matching no case, such as the default 0, does nothing.
     */
    public final void navigateToSelected() {
        Intent intent;
        switch (selectedAction) {
            case NAV_CREATE_ART:
                intent = new Intent(this, CreateArtHomeActivity.class);
                startActivity(intent);
                break;
            case NAV_KEYBOARD:
                intent = new Intent(this, KeyBoardHomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case NAV_SETTINGS:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                finish();
                break;
            case NAV_INSTA_BIO:
                intent = new Intent(this, InstaBioActivity.class);
                startActivity(intent);
                finish();
                break;
            case NAV_MY_CREATION:
                intent = new Intent(this, MyCreationActivity.class);
                intent.putExtra("isFrom", "home");
                startActivity(intent);
                finish();
                break;
            case NAV_BG_CHANGER:
                intent = new Intent(this, ImageSelectionActivity.class);
                // The extras ask the image picker for one image and mark the caller as BG_CHANGER.
                intent.putExtra("NoOfImages", 1);
                intent.putExtra("isFrom", "BG_CHANGER");
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE through Dexter. Granting does nothing further. A plain
     * denial shows showPermissionDialog, whose Allow button calls this method again. A permanent
     * denial, where the system will not prompt again, shows the settings dialog instead.
     */
    public final void requestStoragePermission() {

        Dexter.withContext(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showSettingsPermissionDialog();
                        } else {
                            showPermissionDialog();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing the token lets the system prompt appear without a custom
                        // rationale being shown first.
                        token.continuePermissionRequest();
                    }

                }).check();

    }

    public void openAppSettings() {
        // Opens this app's details page in system settings, addressed by a package URI, and is
        // started for a result under request code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    public final void showExitSheet() {
        // The sheet is shown through the support fragment manager under the tag ExitBottomSheet.
        ExitBottomSheet exitBottomSheet = new ExitBottomSheet();
        exitBottomSheet.show(getSupportFragmentManager(), "ExitBottomSheet");
    }

    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
        // The dialog is non-cancelable, so the user must pick Allow, which re-runs the request, or
        // Exit, where finishAffinity closes this activity and the activities below it with the
        // same affinity.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.need_permission));
        builder.setMessage(getResources().getString(R.string.need_permission_msg));
        builder.setPositiveButton(getResources().getString(R.string.allow), (dialog, id) -> {

            dialog.dismiss();
            requestStoragePermission();

        });
        builder.setNegativeButton(getResources().getString(R.string.exit), (dialog, id) -> {
            dialog.dismiss();
            finishAffinity();
        });
        builder.show();
    }

    public void showSettingsPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
        // Also non-cancelable. The positive button leaves for settings without re-checking the
        // permission here, and Exit closes activities as in showPermissionDialog.
        builder.setCancelable(false);
        builder.setTitle("Need Permissions");
        builder.setMessage("This permission is required to use this app. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, id) -> {
            dialog.cancel();
            openAppSettings();
        });
        builder.setNegativeButton("Exit", (dialog, id) -> finishAffinity());
        builder.show();
    }

    @Override
    public void onBackPressed() {
        showExitSheet();
    }
}
