package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad is ever served. An ad request. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
