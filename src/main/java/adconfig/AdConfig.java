package adconfig;

import android.content.Context;

import interstitial.InterstitialManager;

/**
 * The interstitial ad's set-up, run with the other ads once the ads SDK has started
 * (TaskDispatcher case 9): its unit id is set and the first ad is loaded; InterstitialManager
 * loads each next one itself.
 */
public final class AdConfig {
    public static final AdConfig instance = new AdConfig();

    public final void init(Context context) {
        InterstitialManager interstitialManager = InterstitialManager.instance;
        interstitialManager.adUnitId = "YOUR_AD_UNIT_ID_0";
        interstitialManager.load(context);
    }
}
