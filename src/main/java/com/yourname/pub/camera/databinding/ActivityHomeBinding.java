/*
 * Inflates activity_home with no parent and looks up each view by id once, keeping them in public
 * final fields for the home screen. getRoot gives the inflated view for an activity to show.
 */
package com.yourname.pub.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landerex.nameart.customAd.CustomBanner;
import com.yourname.pub.camera.R;

/** View binding for activity_home.xml, written by hand (no binding generator runs here). */
public final class ActivityHomeBinding {

    private final View rootView;
    /**
     * All three ad slots are CustomBanner. Each view behind these ids must be a CustomBanner or a
     * subclass, since findViewById's result is cast to the field type and a mismatch throws
     * ClassCastException.
     */
    public final CustomBanner bannerAdView;
    public final CustomBanner centerAdView;
    public final CustomBanner nativeAdView;
    public final TextView tvTitle;
    public final TextView tvHeader;
    public final TextView tvRateUs;
    public final TextView tvYellowGradient;
    public final TextView tvGreenGradient;
    public final TextView tvOrangeGradient;
    /**
     * The six buttons are typed as plain View, so the layout can use any widget for them; an id
     * missing from the layout leaves its field null.
     */
    public final View btnSettings;
    public final View btnMyCreation;
    public final View btnCreateArt;
    public final View btnInstaBio;
    public final View btnBgChanger;
    public final View btnKeyboard;

    private ActivityHomeBinding(View rootView) {
        this.rootView = rootView;
        bannerAdView = rootView.findViewById(R.id.bannerAdView);
        centerAdView = rootView.findViewById(R.id.centerAdView);
        nativeAdView = rootView.findViewById(R.id.nativeAdView);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvHeader = rootView.findViewById(R.id.tvHeader);
        tvRateUs = rootView.findViewById(R.id.tvRateUs);
        tvYellowGradient = rootView.findViewById(R.id.tvYellowGradient);
        tvGreenGradient = rootView.findViewById(R.id.tvGreenGradient);
        tvOrangeGradient = rootView.findViewById(R.id.tvOrangeGradient);
        btnSettings = rootView.findViewById(R.id.btnSettings);
        btnMyCreation = rootView.findViewById(R.id.btnMyCreation);
        btnCreateArt = rootView.findViewById(R.id.btnCreateArt);
        btnInstaBio = rootView.findViewById(R.id.btnInstaBio);
        btnBgChanger = rootView.findViewById(R.id.btnBgChanger);
        btnKeyboard = rootView.findViewById(R.id.btnKeyboard);
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not applied at inflation.
        return new ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
