package ui;

import ads.RewardedAdManager;

import com.velnoza.enhancefox.BaseApplication;

/** Starts loading the rewarded ad ahead of an offer to watch it, unless one is loaded already. */
public final class AdPreloadTask implements Runnable {
    public static final AdPreloadTask INSTANCE = new AdPreloadTask();

    @Override
    public void run() {
        RewardedAdManager manager = RewardedAdManager.getInstance();
        if (!manager.isLoaded()) {
            manager.loadAd(BaseApplication.appContext);
        }
    }
}
