package lib.ads;

import android.app.Activity;

/**
 * Stand-in for the project's ad layer (ad services are not rebuilt here): an interstitial. No ad is ever served, so a load
 * stays empty and a show reports failure to the caller's listener, once.
 */
public class InterstitialAdHelper {

    public interface AdListener {
        void onAdClosed();

        void onAdLoaded();

        void onAdFailed();
    }

    private AdListener listener;

    public InterstitialAdHelper(Activity activity) {
    }

    public void load(String onOffKey, String unitIdKey) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
