/*
 * Runs one ToonPhotoActivity step per action: mark enhancing and apply a valid server result, hide
 * the processing view and close, show progress and start ToonPhotoTask3 in the background, or show
 * a retry toast. Only the toast step checks that the activity is alive.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import app.util3.BitmapUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

public final class ToonPhotoTask implements Runnable {

    public final int action;
    public final ToonPhotoActivity activity;

    public ToonPhotoTask(ToonPhotoActivity activityArg, int actionArg) {
        action = actionArg;
        activity = activityArg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // enhancing is set even when resultBitmap is invalid and nothing is applied.
                activity.enhancing = true;
                if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                    activity.applyServerResult();
                }
                break;
            }
            case 1: {
                activity.binding.processingView.setVisibility(View.GONE);
                activity.finish();
                break;
            }
            case 2: {
                // The dialog and loading view are shown before the background work is started, so
                // they are visible while it runs.
                activity.getProgressDialog().show();
                activity.binding.loadingView.setVisibility(View.VISIBLE);
                ThreadUtil.runInBackground(new ToonPhotoTask3(activity, 3));
                break;
            }
            default: {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again",
                            Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    }
}
