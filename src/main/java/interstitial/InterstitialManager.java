package interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.callback.Listener;

/**
 * Holds the editors' interstitial ad. ads3.AdManager shows it and sets the listener that hears
 * when the ad is over; a shown or failed ad is dropped and the next one is loaded.
 */
public final class InterstitialManager {
    public static final InterstitialManager instance = new InterstitialManager();

    public String adUnitId;
    /** Told when the shown ad is closed or could not be shown. */
    public Listener listener;
    /** A load has finished; ad stays null when none was filled. */
    public boolean loaded;
    public boolean loading;
    public InterstitialAd ad;

    public final void load(final Context context) {
        if (loading || context == null || TextUtils.isEmpty(adUnitId)) {
            return;
        }
        loading = true;
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                loading = false;
                loaded = true;
                ad = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        onAdOver(context);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdOver(context);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;
                loaded = true;
                Log.d("InterstitialManager", "onAdFailedToLoad");
            }
        });
    }

    /** The ad is used up: the listener goes on and the next ad is loaded. */
    private void onAdOver(Context context) {
        ad = null;
        loaded = false;
        Listener l = listener;
        listener = null;
        if (l != null) {
            l.onComplete2();
        }
        load(context);
    }
}
