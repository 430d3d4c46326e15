/*
 * Answers the create-task dialog's buttons on the frame rate screen: watching an ad plays a
 * rewarded ad and then the stored runnable, removing ads opens the purchase screen, and closing
 * does nothing.
 */
package app.dispatch3;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

import app.dialog2.CreateTaskDialog;
import app.listeners.NavUtil;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;

public final class AdLoadCallback implements CreateTaskDialog.CreateTaskListener {
    public final FrameRateActivity activity;
    public final Runnable runnable;

    @Override
    public final void onWatchAd() {
        // Without a connection no ad is tried; a short toast (duration 0) tells the user, and the
        // runnable is not run.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(activity.getApplicationContext().getString(R.string.load_ad_fail), 0);
            return;
        }
        activity.showRewardThen(runnable);
    }

    @Override
    public final void onClose() {}

    @Override
    public final void onRemoveAd() {
        NavUtil.openPurchase(activity, "FrameRate");
    }

    public AdLoadCallback(FrameRateActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }
}
