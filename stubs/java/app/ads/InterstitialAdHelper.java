package app.ads;

import android.app.Activity;

/**
 * Stand-in for the project's ad layer (ad services are not rebuilt here): an interstitial. No ad is ever served, so a load
 * stays empty and a show reports failure to the caller's listener, once.
 */
public class InterstitialAdHelper {

    public interface AdListener {
        void onAdClosed();

        void onAdLoaded();

        void onAdFailedToLoad();
    }

    public interface AdCallback {
        void onAdLoaded();

        void onAdShownOrFailed();

        void onAdClosed();
    }

    private AdListener listener;
    private AdCallback callback;

    public InterstitialAdHelper(Activity activity) {
    }

    public void loadAd(String onOffKey, String unitIdKey) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void show() {
        if (listener != null) {
            listener.onAdFailedToLoad();
        }
    }

    public void showAd() {
        if (callback != null) {
            callback.onAdShownOrFailed();
        }
    }
}
