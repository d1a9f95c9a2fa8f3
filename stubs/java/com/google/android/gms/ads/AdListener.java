package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad is ever served. The callbacks of an ad load. */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
