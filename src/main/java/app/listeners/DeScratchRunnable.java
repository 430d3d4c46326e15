/*
 * Runs one of five actions on DeScratchActivity, chosen by kind, and is built with different kinds
 * for different stages. Kind 0 marks the run as processing and shows a ready result. Kind 1 closes
 * the screen, kind 2 shows the loading state and starts DeScratchTask3 in the background, and kind
 * 3 shows a retry toast. Any other kind clears the loading state.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.manager.UserManager;

public final class DeScratchRunnable implements Runnable {
    public final DeScratchActivity activity;
    public final int kind;

    public DeScratchRunnable(DeScratchActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The ad granted the run, which startServerTrial starts itself: the flag lets the
                // result show, set even when no result has come yet; one that has is shown here.
                activity.processing = true;
                if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                    activity.showResult();
                }
                break;
            case 1:
                // Skipped while the activity is already finishing or destroyed.
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    activity.binding.overlayView.setVisibility(View.GONE);
                    activity.finish();
                    return;
                }
                break;
            case 2:
                activity.getLoadingDialog().show();
                activity.binding.processingMask.setVisibility(View.VISIBLE);
                // The background work is given kind 3, with the same activity.
                ThreadUtil.runInBackground(new DeScratchTask3(activity, 3));
                break;
            case 3:
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
                break;
            default:
                activity.getLoadingDialog().dismiss();
                activity.binding.processingMask.setVisibility(View.INVISIBLE);
                // UserManager.addEhTimes is called only when creditConsumed is set on the
                // activity.
                if (activity.creditConsumed) {
                    UserManager.getInstance().addEhTimes();
                }
                break;
        }
    }
}
