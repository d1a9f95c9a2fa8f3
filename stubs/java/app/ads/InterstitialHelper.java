package app.ads;

import android.app.Activity;

/**
 * Stand-in for the project's ad layer (ad services are not rebuilt here): an interstitial. No ad is ever served, so a load
 * stays empty and a show reports failure to the caller's listener, once.
 */
public class InterstitialHelper {

    public interface AdListener {
        void onAdDismissed();

        void onAdShown();

        void onAdFailed();
    }

    private AdListener listener;

    public InterstitialHelper(Activity activity) {
    }

    public void loadAd(String onOffKey, String unitIdKey) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
