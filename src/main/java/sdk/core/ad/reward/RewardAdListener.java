package sdk.core.ad.reward;

public interface RewardAdListener {
    /** The ad was closed, rewarded or not. */
    void onAdFinished();

    /** No ad could be shown. */
    void onUnavailable();

    void onRewarded();

    void onAdShown();
}
