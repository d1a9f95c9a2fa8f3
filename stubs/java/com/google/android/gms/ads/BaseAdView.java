package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad is ever served. A banner view: a load gets no fill. */
public abstract class BaseAdView extends FrameLayout {

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No fill: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
