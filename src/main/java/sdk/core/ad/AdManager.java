package sdk.core.ad;

import android.view.View;

import sdk.core.ad.callback.AdCloseCallback;
import sdk.core.ad.callback.InterstitialListener;

/** The editors' interstitial ad, as ads3.AdManager shows it. */
public final class AdManager {
    public static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** True only when an ad was shown; closeCallback hears when it is over. */
    public boolean showInterstitial(View anchor, InterstitialListener listener, AdCloseCallback closeCallback) {
        return ads3.AdManager.instance.showInterstitialFromView(anchor, closeCallback::onAdClosed);
    }
}
