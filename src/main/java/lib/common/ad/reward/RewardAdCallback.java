package lib.common.ad.reward;

/** Events of a rewarded ad: shown, reward earned, closed, or failed to show. */
public interface RewardAdCallback {
    void onClosed();

    void onFailed();

    void onRewarded();

    void onShown();
}
