/*
 * Singleton gate for showing an interstitial ad. Nothing happens until initialized is set. A show
 * request then either displays the ad already held by InterstitialManager.instance or, when that
 * manager reports loaded but holds no ad, asks it to load. The view-based entry point walks the
 * view's context chain to find an Activity and then takes the same path.
 */
package ads3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import analytics.AnalyticsHelper;
import app.callback.Listener;
import interstitial.InterstitialManager;

public final class AdManager {
    public static AdManager instance = new AdManager();
    public Context context;
    /**
     * Every show method returns false while this stays false.
     */
    public boolean initialized = false;
    public AnalyticsHelper provider;

    /**
     * Returns true only when an ad was actually shown. The listener is set on the shared manager
     * before the loaded check, so it replaces any earlier listener even when false is returned. If
     * the manager is not loaded, nothing is shown and no load is requested here.
     */
    public final boolean showInterstitial(Activity activity, Listener listener) {
        boolean z = false;
        if (!this.initialized) {
            return false;
        }
        InterstitialManager interstitialManager = InterstitialManager.instance;
        interstitialManager.listener = listener;
        if (interstitialManager.loaded) {
            InterstitialAd interstitialAd = interstitialManager.ad;
            if (interstitialAd != null) {
                interstitialAd.show(activity);
                z = true;
            } else {
                interstitialManager.load(activity);
            }
        }
        return z;
    }

    public final boolean showInterstitialFromView(View view, Listener listener) {
        if (!this.initialized) {
            return false;
        }
        Context context = view.getContext();
        Activity activity = null;
        // Unwraps nested ContextWrappers until an Activity is found. A context that is not a
        // wrapper ends the loop and leaves activity null, and that null is passed on unchanged.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            } else if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return showInterstitial(activity, listener);
    }
}
