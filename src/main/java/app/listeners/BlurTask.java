/*
 * Runs one BlurActivity step chosen by the action code: show the blurred result, open the share
 * screen, or close the activity. Case 2 finishes unconditionally. The other cases act only while
 * the activity is neither finishing nor destroyed, and each of them closes the loading dialog.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.ShareActivity;

public final class BlurTask implements Runnable {

    public final int action;
    public final BlurActivity activity;

    public BlurTask(BlurActivity activityArg, int actionArg) {
        action = actionArg;
        activity = activityArg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                BlurActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The loading dialog is dismissed whether or not canShowResult lets the result
                    // be displayed.
                    if (activity.canShowResult()) {
                        activity.showResult(activity.resultBitmap);
                    }
                    activity.getLoadingDialog().dismiss();
                }
                break;
            }
            case 1: {
                BlurActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getLoadingDialog().dismiss();

                    // Opens ShareActivity for a result with request code 102, passing the project
                    // id, the save MIME type, the fromHistory flag and projectType 2.
                    Intent intent = new Intent(activity,
                            ShareActivity.class);
                    intent.putExtra("bmIndex", 306);
                    intent.putExtra("isFromHistory", activity.fromHistory);
                    intent.putExtra("projectId", activity.project.id);
                    intent.putExtra("saveMimeType",
                            activity.project.saveMimeType);
                    intent.putExtra("projectType", 2);
                    activity.startActivityForResult(intent, 102);
                }
                break;
            }
            case 2: {
                activity.finish();
                break;
            }
            default: {
                BlurActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Dismisses the dialog only if it exists and is showing, then reports
                    // RESULT_CANCELED to the caller before finishing.
                    if (activity.getLoadingDialog() != null &&
                        activity.getLoadingDialog().isShowing()) {
                        activity.getLoadingDialog().dismiss();
                    }
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
                break;
            }
        }
    }
}
