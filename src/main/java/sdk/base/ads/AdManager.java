package sdk.base.ads;

import android.view.View;

import sdk.base.ads.listener.AdCloseListener;
import sdk.base.ads.listener.AdShowListener;

/** The editors' interstitial ad, as ads3.AdManager shows it. */
public final class AdManager {
    public static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** True only when an ad was shown; closeListener hears when it is over. */
    public boolean showAd(View anchor, AdShowListener showListener, AdCloseListener closeListener) {
        return ads3.AdManager.instance.showInterstitialFromView(anchor, closeListener::onClose);
    }
}
