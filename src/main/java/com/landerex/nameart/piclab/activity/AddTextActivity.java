/*
 * Takes a name from a text field and opens the name-art editor with it, with an optional
 * interstitial between the tap and the navigation. The create button sets requestCode to 101 and
 * the back key sets it to 0; each bumps the shared counter, then shows the ad or navigates at
 * once. The ad listener sends both dismissal and failure through proceedAfterAd, which opens the
 * editor for 101 and home for anything else. The typed text is kept in a field so the editor
 * launch can still read it after the ad closes.
 */
package com.landerex.nameart.piclab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.ads.InterstitialHelper;
import app.main.core.ads.AdUtils;

import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

public class AddTextActivity extends AppCompatActivity {

    public EditText nameEditText;
    public AppCompatButton createButton;
    public InterstitialHelper interstitialAd;
    /**
     * Holds the last accepted input. openNameArt trims it, so it must be set before proceedAfterAd
     * takes the 101 branch.
     */
    public String text;
    public int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        loadTopBanner();
        loadBottomBanner();
        setupInterstitial();

        bindViews();
        setupCreateButton();
    }

    @Override
    public void onBackPressed() {//default back button..
        // Back also counts toward the interstitial. When an ad shows, navigation happens in the ad
        // listener, which then goes home.
        requestCode = 0;
        MyApplication.interstitialCounter++;
        if (AdUtils.Companion.shouldShowInterstitial() && interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            openHome();
        }
    }

    public final void bindViews() {
        nameEditText = findViewById(R.id.edtAddNewName);
        createButton = findViewById(R.id.btnCreateArt);
    }

    public final void setupCreateButton() {
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 101 is set before validation; back sets it to 0 again.
                requestCode = 101;
                try {
                    text = nameEditText.getText().toString();
                    // Rejects empty and whitespace-only input. For example, "   " trims to length
                    // 0, so it shows the toast without counting toward an ad or navigating.
                    if (!TextUtils.isEmpty(text) && nameEditText.getText().toString().trim().length() != 0) {
                        MyApplication.interstitialCounter++;
                        if (AdUtils.Companion.shouldShowInterstitial() && interstitialAd != null) {
                            interstitialAd.showAd();
                        } else {
                            openNameArt();
                        }
                    } else {
                        Toast.makeText(AddTextActivity.this, "Please enter your text.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Errors while reading the field are only logged, and the screen stays as it
                    // is.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This screen stays open under the editor, unlike openHome, so returning from the editor comes
     * back here.
     */
    public final void openNameArt() {
        Intent intent = new Intent(this, NameArtActivity.class);
        intent.putExtra("is_create_art", true);
        // The editor receives the trimmed text plus the create flag.
        intent.putExtra("real_txt", text.trim());
        startActivity(intent);
    }

    public final void openHome() {
        startActivity(new Intent(AddTextActivity.this, HomeActivity.class));
        // Home opens and this screen closes, so back from home does not return here.
        finish();
    }

    public final void proceedAfterAd() {
        // requestCode decides the target after an ad. A create tap followed by a back press before
        // the ad closes resets the value to 0, so the flow goes home.
        if (requestCode == 101) {
            openNameArt();
        } else {
            openHome();
        }
    }

    public final void setupInterstitial() {
        interstitialAd = new InterstitialHelper(this);
        // Loading starts with the screen, so an ad can be ready by the first tap or back press.
        interstitialAd.loadAd("remote_add_text_activity_inter_ad_on_off","remote_inter_id");
        interstitialAd.setAdListener(new InterstitialHelper.AdListener() {
            @Override
            public void onAdDismissed() {
                proceedAfterAd();            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdFailed() {
                // A failed ad still navigates, so neither the create tap nor the back key gets
                // stuck.
                proceedAfterAd();            }
        });
    }

    public final void loadTopBanner() {
        CustomBanner customBanner = findViewById(R.id.customTopBanner);
        customBanner.setupBanner(this,  "remote_add_text_activity_banner_type",
                "remote_banner_id",
                "remote_native_id");
    }

    public final void loadBottomBanner() {
        CustomBanner customBanner = findViewById(R.id.customBottomBanner);
        // The bottom slot uses the native-type key, while the top slot above uses the banner-type
        // key.
        customBanner.setupBanner(this,  "remote_add_text_activity_native_type",
                "remote_banner_id",
                "remote_native_id");
    }
}
