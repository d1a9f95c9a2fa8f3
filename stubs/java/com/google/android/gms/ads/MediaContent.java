package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad is ever served. A native ad's media. */
public interface MediaContent {

    VideoController getVideoController();
}
