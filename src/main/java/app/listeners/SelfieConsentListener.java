package app.listeners;

import android.widget.Toast;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.SelfieActivity;

import ads.RewardedAdManager;
import app.dialog2.CreateTaskDialog;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;

/**
 * The task dialog of the selfie editor for users without a plan: watching the rewarded ad starts
 * the enhancement, removing ads opens the purchase page.
 */
public final class SelfieConsentListener implements CreateTaskDialog.CreateTaskListener {
    public final SelfieActivity activity;

    public SelfieConsentListener(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWatchAd() {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(activity.getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
            return;
        }
        // The enhancement starts once the ad was watched to its reward (or no ad could be shown).
        Runnable enhance = () -> {
            activity.enhancePending = true;
            activity.enhanceNow();
        };
        activity.pendingFlag = false;
        // Closing the ad before its reward starts nothing.
        SelfieTaskCallback callback = new SelfieTaskCallback(activity, enhance, () -> { });
        if (!RewardedAdManager.getInstance().show(activity, callback)) {
            callback.onFailed();
        }
    }

    @Override
    public final void onRemoveAd() {
        activity.pendingShow = true;
        NavUtil.startTargetActivity(activity, null);
    }

    /** Closing the dialog leaves the screen as it is: no enhancement starts. */
    @Override
    public final void onClose() {
    }
}
