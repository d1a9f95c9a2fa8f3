package com.ads.manager.utils;

import android.util.Log;

/** Stand-in for the project's ad layer (ad services are not rebuilt here): the banners' switch and log. DEBUG_AD lets the banners ask for ads. */
public class AdConfig {

    public static final boolean DEBUG_AD = true;

    public static void log(String message) {
        Log.d("AdConfig", message);
    }
}
