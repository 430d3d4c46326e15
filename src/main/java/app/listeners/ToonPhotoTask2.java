/*
 * Runs one ToonPhotoActivity step, picked by the action code. Action 0 decodes the cropped image
 * and passes it to ToonBitmapApplier through ThreadUtil.postToMain. Actions 1 and 2 show the
 * purchase or promo prompt, or apply the server result, but only while the activity is alive.
 * Action 3 chooses what follows an enhance request, action 4 opens GalleryActivity, and any other
 * code hands the project to ProjectTaskManager.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import app.util3.BitmapUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;

public final class ToonPhotoTask2 implements Runnable {
    public final ToonPhotoActivity activity;
    public final int action;

    public ToonPhotoTask2(ToonPhotoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ToonPhotoActivity activity = this.activity;
                final Bitmap decodeBitmap = BitmapUtil.decodeFileUpright(activity.cropImagePath);
                // If the decode fails, the step ends without posting anything.
                if (decodeBitmap != null) {
                    ThreadUtil.postToMain(new ToonBitmapApplier(activity, decodeBitmap));
                }
                break;
            case 1:
                activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.showPurchaseOrPromo();
                }
                break;
            case 2:
                activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.applyServerResult();
                }
                break;
            case 3:
                activity = this.activity;
                // The branches are tried in order and only the first match runs. The order is: a
                // model project with a valid result, then a cancelled task, then an active task,
                // then the rating check, and only after those the counter and trial path.
                if (activity.project.isModel && BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                    this.activity.showCompletedToast();
                } else if ((!activity.project.isNonCompliance() && activity.enhanceHolder.task != null && activity.enhanceHolder.task.isCancelled())) {
                    this.activity.showCompletedToast();
                } else if ((!activity.project.isNonCompliance() && activity.enhanceHolder.task != null && activity.enhanceHolder.task.isActive())) {
                    this.activity.getProgressDialog().show();
                } else if (RatingPrompter.Holder.instance.shouldPromptAfterEnhance()) {
                    this.activity.getTrialDialog().show();
                } else {
                    // A missing key reads as 0, so the first pass stores 1, and a stored 4 becomes
                    // 5.
                    MmkvPrefs.putInt2("enhance_times_without_subscribe", MmkvPrefs.getInt2("enhance_times_without_subscribe", 0) + 1);
                    this.activity.checkTrialAndEnhance();
                }
                break;
            case 4:
                activity = this.activity;
                // The mask is hidden before the new screen starts. The extras give GalleryActivity
                // the history flag, the save MIME type and the project type 11.
                activity.binding.maskView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra("isFromHistory", activity.fromHistory);
                intent.putExtra("saveMimeType", activity.project.saveMimeType);
                intent.putExtra("projectType", 11);
                activity.startActivity(intent);
                break;
            default:
                activity = this.activity;
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleToon(activity.project);
                break;
        }
    }
}
