package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad is ever served. A banner size in dp. */
public class AdSize {

    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    /** An anchored adaptive banner: about 15 % of the screen's height, from 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(screenHeightDp * 0.15f))));
    }

    public int getHeight() {
        return height;
    }
}
