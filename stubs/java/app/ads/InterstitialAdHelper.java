package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.landerex.nameart.piclab.MyApplication;

/**
 * Stand-in for the project's ad layer (ad services are not rebuilt here): an interstitial. No ad is ever served: a load
 * asks for an ad when its switch key is "1" and its unit id key has a value, and then reports the failure (no fill) to
 * the listener, after the caller has set it; without them it stays empty. A show reports failure to the caller's
 * listener, once.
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
        MyApplication app = MyApplication.getInstance();
        if ("1".equals(app.getRemoteValue(onOffKey)) && !app.getRemoteValue(unitIdKey).isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            });
        }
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
