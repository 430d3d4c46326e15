package sdk.base.ads.reward;

public interface RewardAdCallback {
    /** The ad was closed, rewarded or not. */
    void onClosed();

    /** No ad could be shown. */
    void onLoadFailed();

    void onRewarded();

    void onShown();
}
