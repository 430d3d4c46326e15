/*
 * Runnable whose mode selects one step of the enhance editor's flow: saving results, starting or
 * finishing server processing, showing messages, or running a censor check. Modes 2 and 4 check
 * that the activity is alive before touching the UI. Mode 0 does its saving first and then posts
 * its UI follow-up with runOnUiThread. Modes 6 and 7 pass three callbacks, built on the same
 * activity, to CensorHelper.applyCensor.
 */
package app.listeners;

import app.core.CensorHelper;

import android.app.Activity;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import app.util3.ToastUtil;
import enhance.EnhanceController;

public final class EnhanceEditTask2 implements Runnable {
    /**
     * 0 saves, 1 starts server work, 2 resets the UI after it, 3 hides the ad tip, 4 shows a retry
     * toast, 5 submits enhance, 6 and 7 run censor checks, and any other value submits the server
     * task.
     */
    public final int mode;
    public final EnhanceEditActivity activity;

    @Override
    public final void run() {
        Activity activity;
        switch (this.mode) {
            case 0:
                EnhanceEditActivity enhanceEditActivity = this.activity;
                // Cartoon images are saved only when the project reports that its server task
                // should be saved; the cover is saved either way.
                if (enhanceEditActivity.project.isEnhanceServerTaskShouldSave()) {
                    DataManager.getInstance().saveCartoonImages(enhanceEditActivity.project, EnhanceController.getInstance().getOrBlankBitmap(), null, null, null, null, null, null);
                }
                enhanceEditActivity.saveCover();
                enhanceEditActivity.runOnUiThread(new EnhanceEditRunnable(enhanceEditActivity, 0));
                return;
            case 1:
                EnhanceEditActivity enhanceEditActivity2 = this.activity;
                int i = EnhanceEditActivity.sharedFlag;
                enhanceEditActivity2.onServerStart();
                return;
            case 2:
                enhanceEditActivity2 = this.activity;
                i = EnhanceEditActivity.sharedFlag;
                if (!(enhanceEditActivity2.isFinishing() || enhanceEditActivity2.isDestroyed())) {
                    // Restores the edit screen after server processing. The dialog host is marked
                    // active, overlay text is hidden, the server panel is bound to the project,
                    // the cancel and progress dialogs are dismissed, and the view switches to mode
                    // 2.
                    enhanceEditActivity2.getEditDialogHost().active = true;
                    enhanceEditActivity2.editView.setShowText(false);
                    enhanceEditActivity2.getCustomServerPanel().setProject(enhanceEditActivity2.project);
                    enhanceEditActivity2.updateWatermarkButton();
                    enhanceEditActivity2.setProcessing(false);
                    enhanceEditActivity2.getCancelConfirmDialog(null, null).dismiss();
                    enhanceEditActivity2.getEnhanceProcessDialog2().dismiss();
                    enhanceEditActivity2.switchMode(2, false, false);
                    enhanceEditActivity2.updateStartButtons(true);
                    enhanceEditActivity2.updateTopBar(true);
                    enhanceEditActivity2.updateProButton();
                    return;
                }
                return;
            case 3:
                this.activity.adProgressView.setShowAdTip(false);
                return;
            case 4:
                activity = this.activity;
                i = EnhanceEditActivity.sharedFlag;
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
                    return;
                }
                return;
            case 5:
                enhanceEditActivity2 = this.activity;
                i = EnhanceEditActivity.sharedFlag;
                // The enhance request is submitted before the progress view is shown.
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(enhanceEditActivity2.project);
                enhanceEditActivity2.showServerProcess();
                return;
            case 6:
                enhanceEditActivity2 = this.activity;
                i = EnhanceEditActivity.sharedFlag;
                // Checks the bitmap from EnhanceController.getOrBlankBitmap; mode 7 below checks
                // the server source bitmap instead.
                CensorHelper.applyCensor("图片增强", enhanceEditActivity2.project, EnhanceController.getInstance().getOrBlankBitmap(), new EnhanceSaveRunnable(enhanceEditActivity2, 9), new EnhanceEditRunnable(enhanceEditActivity2, 8), new EnhanceEditRunnable2(enhanceEditActivity2, 8));
                return;
            case 7:
                enhanceEditActivity2 = this.activity;
                i = EnhanceEditActivity.sharedFlag;
                CensorHelper.applyCensor("动漫图片", enhanceEditActivity2.project, enhanceEditActivity2.getServerSourceBitmap(), new EnhanceEditTask(enhanceEditActivity2, 10), new EnhanceSaveRunnable(enhanceEditActivity2, 11), new EnhanceEditRunnable(enhanceEditActivity2, 10));
                return;
            default:
                enhanceEditActivity2 = this.activity;
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleTask(enhanceEditActivity2.project, enhanceEditActivity2.project.enhanceServerTask);
                return;
        }
    }

    /**
     * Argument order is activity, then mode.
     */
    public EnhanceEditTask2(EnhanceEditActivity enhanceEditActivity, int i) {
        this.mode = i;
        this.activity = enhanceEditActivity;
    }
}
