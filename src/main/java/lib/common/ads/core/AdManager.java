package lib.common.ads.core;

import app.ad.AppOpenAdManager;

import com.velnoza.enhancefox.BaseApplication;

/** Ad housekeeping that the activities trigger. */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * An activity was stopped, so the app may be going to the background: the app-open ad is
     * loaded now, to be ready when the user comes back (AppOpenAdManager skips the load when one
     * is loaded or loading already).
     */
    public void onActivityStop() {
        AppOpenAdManager.INSTANCE.loadAd(BaseApplication.appContext);
    }
}
