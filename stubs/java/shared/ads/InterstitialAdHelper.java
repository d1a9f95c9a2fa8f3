package shared.ads;

import android.app.Activity;

import com.landerex.nameart.piclab.MyApplication;

/**
 * Stand-in for the project's ad layer (ad services are not rebuilt here): an interstitial. No ad is ever served: the splash
 * load asks for an ad when its switch key is "1" and its unit id key has a value, and reports the failure (no fill) at
 * once; without them it asks for nothing and reports nothing. Another load stays empty, and a show reports failure, once.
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
        MyApplication app = MyApplication.getInstance();
        if ("1".equals(app.getRemoteValue(onOffKey)) && !app.getRemoteValue(unitIdKey).isEmpty()) {
            reportFailure();
        }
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
