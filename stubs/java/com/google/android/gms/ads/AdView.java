package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad is ever served. A banner. */
public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
