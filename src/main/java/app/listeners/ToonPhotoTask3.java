/*
 * Runs one of four jobs for the toon photo editor, picked by mode. Mode 0 saves a cover, then
 * posts ToonPhotoTask mode 1 to the main thread. Mode 1 ends enhancing, hides the bottom layout
 * and progress, and shows the ad prompt; unless the task is paused, it also sets the task state
 * and polls the server. Mode 2 handles the no-face case by enabling trial and ads, removing the
 * blocking UI and showing pre-process tips. The default starts processImage on the original
 * bitmap.
 */
package app.listeners;

import android.view.View;

import app.beauty.ListenerAdapter;
import app.dialog2.AdDialog;
import app.enhance.dialog.PreProcessTipsDialog;
import app.editor.StatusBase;
import app.face.task.AppConfig;
import app.util3.BitmapUtil;
import util.ThreadUtil;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import java.util.Objects;

public final class ToonPhotoTask3 implements Runnable {
    public final int mode;
    public final ToonPhotoActivity activity;

    public ToonPhotoTask3(ToonPhotoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                ToonPhotoActivity toonPhotoActivity = this.activity;
                // A cover is saved when the result bitmap is valid. Without a valid result, it is
                // saved only when a task exists with a state above 0.
                if (!BitmapUtil.isBitmapValid(toonPhotoActivity.resultBitmap)) {
                    StatusBase statusBase = toonPhotoActivity.enhanceHolder.task;
                    if (statusBase != null && statusBase.state > 0) {
                        toonPhotoActivity.saveCover();
                    }
                } else {
                    toonPhotoActivity.saveCover();
                }
                ThreadUtil.postToMain(new ToonPhotoTask(toonPhotoActivity, 1));
                break;
            case 1:
                final ToonPhotoActivity enhanceActivity = this.activity;
                enhanceActivity.enhancing = false;
                enhanceActivity.resultDismissed = true;
                enhanceActivity.project.useServerTrial = false;
                enhanceActivity.binding.bottomLayout.setVisibility(View.GONE);
                enhanceActivity.getProgressDialog().dismiss();
                // The prompt dialog is created once and reused on later runs.
                if (enhanceActivity.promptDialog == null) {
                    enhanceActivity.promptDialog = new AdDialog(enhanceActivity, new ToonPhotoCallbacks(enhanceActivity));
                }
                enhanceActivity.promptDialog.show();
                // A paused task keeps its state and is not polled; otherwise the state is set to
                // 10 before polling starts.
                if (!enhanceActivity.enhanceHolder.task.isPaused()) {
                    enhanceActivity.enhanceHolder.task.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(enhanceActivity.project);
                }
                enhanceActivity.setEditMode(false);
                break;
            case 2:
                ToonPhotoActivity activity = this.activity;
                int i = ToonPhotoActivity.REQUEST_CODE;
                Objects.requireNonNull(activity);
                AppConfig config = AppConfig.instance;
                config.showTrial = true;
                config.showAd = true;
                activity.binding.trialBanner.setVisibility(View.GONE);
                // No face: detection is over, so its cover and touch block go as on the face path.
                activity.binding.tipView.setVisibility(View.GONE);
                activity.blockTouch = false;
                activity.binding.actionView.setEnabled(true);
                if (activity.progressHelper == null) {
                    activity.progressHelper = new PreProcessTipsDialog(activity, new ListenerAdapter(activity, 16));
                }
                activity.progressHelper.show();
                break;
            default:
                ToonPhotoActivity activity2 = this.activity;
                // processImage receives the original bitmap and three follow-up tasks:
                // ToonPhotoTask2 mode 5, ToonPhotoRunnable mode 3 and ToonProcessRunnable mode 3.
                activity2.processImage("动漫图片", activity2.originalBitmap, new ToonPhotoTask2(activity2, 5), new ToonPhotoRunnable(activity2, 3), new ToonProcessRunnable(activity2, 3));
                break;
        }
    }
}
