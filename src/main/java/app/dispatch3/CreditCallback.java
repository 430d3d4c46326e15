/*
 * Answers the no-credit dialog: onUpgrade plays a rewarded ad that then runs the stored runnable,
 * onWatchAd opens the purchase screen, and onClose does nothing.
 */
package app.dispatch3;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.manager.UserManager;

import app.dialog2.NoCreditDialog;
import app.listeners.NavUtil;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;

public final class CreditCallback implements NoCreditDialog.Listener {
    public final FrameRateActivity activity;
    public final Runnable runnable;



    @Override
    public final void onUpgrade() {
        // The checks run in order, network first and then the daily ad allowance; either failure
        // shows its own toast and leaves the runnable unrun.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(activity.getString(R.string.add_credit_no_network_tip), 0);
            return;
        }
        if (!UserManager.getInstance().canWatchAdToday()) {
            ToastUtil.showToastWithDuration(activity.getString(R.string.add_credit_limit), 0);
            return;
        }

        activity.showRewardThen(runnable);
    }

    @Override
    public final void onClose() {

    }

    @Override
    public final void onWatchAd() {
        // The purchase screen gets this fixed label, which differs from the one AdLoadCallback
        // passes.
        NavUtil.openPurchase(activity, "NoCreditAskToBuyDialog");
    }

    public CreditCallback(FrameRateActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }
}
