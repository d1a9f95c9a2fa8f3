package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad is ever served. A banner view: a load gets no fill. */
public abstract class BaseAdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No fill: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
