package lib.common.ad.listener;

/** Told when a shown interstitial is closed. */
public interface AdCloseCallback {
    void onClose();
}
