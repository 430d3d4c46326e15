package ads;

import android.app.Activity;

import app.callback.Listener;

/** The interstitial ad of the editors; ads3.AdManager shows it. */
public final class InterstitialAdManager {
    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private InterstitialAdManager() {
    }

    /** True only when an ad was shown; the listener hears when it is over. */
    public boolean show(Activity activity, Listener listener) {
        return ads3.AdManager.instance.showInterstitial(activity, listener);
    }
}
