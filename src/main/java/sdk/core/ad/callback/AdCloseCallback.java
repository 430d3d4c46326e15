/*
 * Hears when an interstitial from AdManager.showInterstitial is over, via ads3.AdManager.
 */
package sdk.core.ad.callback;

public interface AdCloseCallback {
    void onAdClosed();
}
