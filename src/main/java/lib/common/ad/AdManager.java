package lib.common.ad;

import android.view.View;

import lib.common.ad.listener.AdCloseCallback;
import lib.common.ad.listener.AdListener;

/** Interstitials as the editors call them; shown by ads3.AdManager. */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows an interstitial over the activity that holds anchor. False when none could be shown;
     * closeCallback then is never called.
     */
    public boolean showInterstitial(View anchor, AdListener listener, AdCloseCallback closeCallback) {
        return ads3.AdManager.instance.showInterstitialFromView(anchor, closeCallback::onClose);
    }
}
