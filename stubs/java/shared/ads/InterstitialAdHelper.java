package shared.ads;

import android.app.Activity;

/**
 * Stand-in for the project's ad layer (ad services are not rebuilt here): an interstitial. No ad is ever served: the splash
 * load reports its failure at once, another load stays empty, and a show reports failure, once.
 */
public class InterstitialAdHelper {

    public interface Listener {
        void onAdLoaded();

        void onAdClosed();

        void onAdFailed();
    }

    private Listener listener;

    public InterstitialAdHelper(Activity activity) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setup(String onOffKey, String unitIdKey) {
    }

    /** Loads the splash interstitial and reports the result: no fill. */
    public void setupSplash(String onOffKey, String unitIdKey) {
        reportFailure();
    }

    public void show() {
        reportFailure();
    }

    public void showAd() {
        reportFailure();
    }

    private void reportFailure() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
