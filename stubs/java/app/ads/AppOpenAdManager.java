package app.ads;

import android.app.Activity;

import com.landerex.nameart.piclab.activity.SplashActivity;

/**
 * Stand-in for the project's ad layer (ad services are not rebuilt here): the app-open ad. No ad is ever served, so showing
 * one on the splash goes straight on to where its dismissal would lead.
 */
public class AppOpenAdManager {

    public void showAd(Activity activity) {
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).routeToStartScreen();
        }
    }
}
