/*
 * Answers the create-task dialog for DeScratchActivity. Closing does nothing, watching an ad
 * spends a use and starts server processing, and removing the ad calls navigateByButton with 0.
 */
package app.listeners;

import app.dialog2.CreateTaskDialog;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.manager.UserManager;

import java.util.Objects;

public final class DeScratchCallback2 implements CreateTaskDialog.CreateTaskListener {
    public final DeScratchActivity activity;

    public DeScratchCallback2(DeScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
    }

    /**
     * Watching an ad consumes one use and marks it consumed (a failed run gives it back) before
     * processing starts.
     */
    @Override
    public final void onWatchAd() {
        UserManager.getInstance().consumeOneTime();
        DeScratchActivity activity = this.activity;
        // creditConsumed is set before startServerTrial runs, so the processing path already sees
        // the use as spent.
        activity.creditConsumed = true;
        DeScratchActivity.startServerTrial(activity);
    }

    @Override
    public final void onRemoveAd() {
        DeScratchActivity activity = this.activity;
        int code = DeScratchActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        this.activity.navigateByButton(0);
    }
}
