package com.ads.manager.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the project's ad layer (ad services are not rebuilt here): dp to pixels, and the ad request the banners send. */
public class AdUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
}
