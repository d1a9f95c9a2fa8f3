/*
 * Hosts the theme-list fragment under a text field and a Create Art button. It requests storage
 * write permission on start and routes to the name-art editor or home through an optional
 * interstitial. A Create Art tap sets requestCode to 1001 and back sets it to 0. Both bump the
 * shared counter, then either show the ad or call proceedAfterAd, and the ad listener also calls
 * proceedAfterAd on dismissal or failure. The permission flow moves between the system prompt, a
 * rationale dialog and a settings dialog; neither dialog can be cancelled, so each ends in another
 * try or in Exit.
 */
package com.landerex.nameart.piclab.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.content.ContextCompat;

import app.ads.InterstitialHelper;
import app.main.core.ads.AdUtils;
import app.main.core.ui.fragment.ThemesFragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

public class CreateArtHomeActivity extends AppCompatActivity {

    public ImageView backButton;
    public TextView createArtText;
    public EditText textInput;

    public String text;
    public InterstitialHelper interstitialAd;
    /**
     * 1001 marks a Create Art tap. The default 0, also set by back, sends proceedAfterAd home.
     * This field is separate from the 101 used for the settings screen result.
     */
    public int requestCode;
    /**
     * Only the value 1 makes a permission grant open the editor. At the default 0 a grant does
     * nothing more.
     */
    public int permissionState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_art_home);

        loadTopBanner();
        loadBottomBanner();
        setupInterstitial();

        bindViews();
        init();
        setupListeners();

        // Load themes by default; a recreated screen keeps its restored fragment.
        if (savedInstanceState == null) {
            showFragment(new ThemesFragment(), "ThemesFragment");
        }
    }

    public final void bindViews() {
        backButton = findViewById(R.id.ivBack);
        createArtText = findViewById(R.id.tvCreateArt);
        textInput = findViewById(R.id.edtTextMain);
    }

    public final void init() {
        // Registers this instance in a static field and clears the app-wide download flag each
        // time the screen is created. The permission request also starts here, before any tap.
        MyApplication.createArtHomeActivity = this;
        MyApplication.isDownloading = false;
        requestStoragePermission();
    }

    public final void setupListeners() {
        // Back button
        backButton.setOnClickListener(v -> onBackPressed());

        // Create Art button
        createArtText.setOnClickListener(view -> {
            requestCode = 1001;
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard through the tapped view's window token. Flag 0 adds no extra
                // conditions.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            try {
                text = textInput.getText().toString();
                // Empty or whitespace-only text, such as "  ", shows the toast and does not count
                // toward an ad.
                if (TextUtils.isEmpty(text) || textInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(CreateArtHomeActivity.this, "Please enter your text.", Toast.LENGTH_SHORT).show();
                } else {
                    MyApplication.interstitialCounter++;
                    if (AdUtils.Companion.shouldShowInterstitial() && interstitialAd != null) {
                        interstitialAd.showAd();
                    } else {
                        proceedAfterAd();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns null when no fragment with that tag is attached or it has another type, so callers
     * must check the result.
     */
    public ThemesFragment getThemesFragment() {
        Object currentFragment = getSupportFragmentManager().findFragmentByTag("ThemesFragment");
        if (currentFragment instanceof ThemesFragment) {
            return (ThemesFragment) currentFragment;
        }
        return null;
    }

    /**
     * Load a fragment into the container
     */
    public final void showFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added, not swapped in, and put on the back stack. onBackPressed here
        // never calls super, so the back key does not pop that entry.
        ft.add(R.id.frameContainer, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    public final void openNameArt() {
        Intent intent = new Intent(this, NameArtActivity.class);
        intent.putExtra("is_create_art", true);
        intent.putExtra("real_txt", text.trim());
        startActivity(intent);
        // Finishes after starting the editor, so back from the editor does not return to this
        // screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes home, even after a Create Art tap set 1001.
        requestCode = 0;
        MyApplication.interstitialCounter++;
        if (AdUtils.Companion.shouldShowInterstitial() && interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            proceedAfterAd();
        }
    }

    public final void setupInterstitial() {
        interstitialAd = new InterstitialHelper(this);
        interstitialAd.loadAd("remote_create_art_home_activity_inter_ad_on_off", "remote_inter_id");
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
                proceedAfterAd();
            }
        });
    }

    public final void proceedAfterAd() {
        // Only 1001 leads to the editor. Back, and any value other than 1001, lead home.
        if (requestCode == 1001) {
            openNameArt();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity, so home starts on a cleared stack.
            finishAffinity();
        }
    }

    public final void loadTopBanner() {
        CustomBanner customBanner = findViewById(R.id.customTopBanner);
        customBanner.setupBanner(this, "remote_create_art_home_activity_banner_type",
                "remote_banner_id",
                "remote_native_id");
    }

    public final void loadBottomBanner() {
        CustomBanner customBanner = findViewById(R.id.customBottomBanner);
        customBanner.setupBanner(this, "remote_create_art_home_activity_native_type",
                "remote_banner_id",
                "remote_native_id");
    }

    // ---------------- Storage Permission ----------------
    public final void requestStoragePermission() {
        Dexter.withContext(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // A grant navigates only when permissionState is 1. Otherwise the user
                        // simply stays on this screen.
                        if (permissionState == 1) {
                            startActivity(new Intent(CreateArtHomeActivity.this, NameArtActivity.class));
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // After a permanent denial the system stops showing its prompt, so only
                        // app settings can grant the permission. Other denials get the rationale,
                        // whose Allow button asks again.
                        if (response.isPermanentlyDenied()) {
                            showSettingsDialog();
                        } else {
                            showPermissionRationale();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        // Continues straight to the system prompt instead of pausing for a custom
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI with this app's name opens its own details page in system settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is checked in onActivityResult when the user comes back from settings.
        startActivityForResult(intent, 101);
    }

    public final void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
        // Not cancelable, so the user must pick Allow, which asks again, or Exit, which closes the
        // activity stack.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.need_permission));
        builder.setMessage(getResources().getString(R.string.need_permission_msg));
        builder.setPositiveButton(getResources().getString(R.string.allow), (dialog, which) -> {
            dialog.dismiss();
            requestStoragePermission();
        });
        builder.setNegativeButton(getResources().getString(R.string.exit), (dialog, which) -> {
            dialog.dismiss();
            finishAffinity();
        });
        builder.show();
    }

    public void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
        builder.setCancelable(false);
        builder.setTitle("Need Permissions");
        builder.setMessage("This permission is required to use this app. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openAppSettings();
        });
        // Exit closes this activity and those below it in the task with the same affinity, the
        // same way as in the rationale dialog.
        builder.setNegativeButton("Exit", (dialog, which) -> finishAffinity());
        builder.show();
    }

    public final boolean hasStoragePermission() {
        // Checks the write permission directly, without a prompt; onActivityResult uses it after
        // the return from settings.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings without the permission reopens the settings dialog. If it was
        // granted, nothing more happens here.
        if (requestCode == 101 && !hasStoragePermission()) {
            showSettingsDialog();
        }
    }
}
