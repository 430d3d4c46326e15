/*
 * Hears when an interstitial ad is over; AdManager.showAd forwards onClose to ads3.AdManager.
 */
package sdk.base.ads.listener;

public interface AdCloseListener {
    void onClose();
}
