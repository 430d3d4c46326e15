/*
 * Events that a caller of RewardedAdManager.show receives about one showing.
 */
package ads;

public interface RewardedAdCallback {
    void onFailed();

    void onDismissed();

    void onRewarded();

    void onShown();
}
