package app.main.core.ads;

import com.landerex.nameart.piclab.MyApplication;

/** Stand-in for the project's ad layer (ad services are not rebuilt here): whether an interstitial may be shown, from remote config's remote_ad_on_off. */
public class AdFrequency {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public boolean shouldShowAd() {
            return "1".equals(MyApplication.getInstance().getRemoteValue("remote_ad_on_off"));
        }
    }
}
