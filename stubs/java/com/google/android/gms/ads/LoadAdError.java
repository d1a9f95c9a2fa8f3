package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad is ever served. Why a load failed. */
public class LoadAdError {

    static LoadAdError noFill() {
        return new LoadAdError();
    }
}
