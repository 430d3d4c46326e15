/*
 * Runs one step of the enhance editor per call, chosen by the mode. Mode 0 saves: it takes the
 * bitmap for the current editing mode from EnhanceController and applies the edit parameters
 * through ImageFilters unless filtering is skipped. It then writes the photo with MediaUtil, logs
 * analytics, and posts EnhanceEditRunnable3 on success or this class in mode 2 on failure to the
 * UI thread. The other modes show or dismiss the loading, progress and cancel-confirm dialogs,
 * start server work, or record an earned reward. Several of them first check that the activity is
 * not finishing or destroyed.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import analytics.AnalyticsHelper;
import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import enhance.EnhanceController;

public final class EnhanceSaveRunnable implements Runnable{

    public final EnhanceEditActivity activity;
    public final int mode;

    public EnhanceSaveRunnable(EnhanceEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0: {
                EnhanceEditActivity activity = this.activity;
                // result stays false unless a photo is written, so any path that produces no
                // bitmap or no parameters ends on the failure branch.
                boolean result = false;
                int modeTmp = activity.currentMode;
                // from stays -1 only when currentMode is outside 0 to 2. In that case temp stays
                // null, so the success branch that uses from cannot be reached.
                int from = -1;
                Bitmap temp = null;
                EnhanceParam param = null;
                // Each editing mode takes its source bitmap differently and gets its own from
                // code. Mode 0 uses the model bitmap (302). Mode 1 uses the model final bitmap
                // (303). Mode 2 uses curBitmap if valid, otherwise the M model bitmap (312).
                if (modeTmp == 0) {
                    if (activity.project.basicMode == 2) {
                        AnalyticsHelper.logEventWithValue("主页_图片增强_编辑页_普通_保存", "4.4");
                    } else {
                        AnalyticsHelper.logEventWithValue("主页_图片增强_编辑页_动漫_保存", "4.4");
                    }
                    from = 302;
                    temp = EnhanceController.getInstance().getModelBitmap(activity.isBasicDeNoise());
                    param = activity.getEditParam(activity.currentMode);
                } else if(modeTmp == 1){
                    from = 303;
                    temp = EnhanceController.getInstance().getModelFinalBitmap(activity.project.isPortraitDeNoise);
                    param = activity.getEditParam(activity.currentMode);
                } else if(modeTmp == 2){
                    from = 312;
                    temp = BitmapUtil.isBitmapValid(activity.curBitmap) ? activity.curBitmap : EnhanceController.getInstance().getModelBitmapM();
                    param = activity.getEditParam(activity.currentMode);
                }
                if(temp != null && param != null){
                    // Unless skipFilter is set, progress is advanced once before and once after
                    // filtering. The source is then replaced by the result of filtering it
                    // together with the bitmap from getOrBlankBitmap.
                    if(!activity.skipFilter){
                        Bitmap blankBitmap = EnhanceController.getInstance().getOrBlankBitmap();
                        activity.updateProgress();
                        temp = ImageFilters.enhance(temp, blankBitmap, param);
                        activity.updateProgress();
                    }
                    // If filtering yields null, nothing is saved and result stays false.
                    if(temp != null){
                        result = MediaUtil.savePhoto(activity, temp, activity.project.saveMimeType);
                        // The controller's result bitmap is set even when savePhoto returns false.
                        EnhanceController.getInstance().setResultBitmap(temp);
                    }
                }
                // Parameters are fetched again for these analytics. An alphaValue of exactly 100
                // logs one event and any other value logs another, split by mode and, in mode 0,
                // by basicMode 2 versus any other value.
                EnhanceParam param2 = activity.getEditParam(activity.currentMode);
                if(activity.currentMode == 0){
                    if(activity.project.basicMode == 2){
                        if(param2.alphaValue != 100){
                            AnalyticsHelper.logEventWithValue("图片增强_basic_保存_有调整清晰度", "5.4");
                        } else {
                            AnalyticsHelper.logEventWithValue("图片增强_basic_保存_无调整清晰度", "5.4");
                        }
                    } else {
                        if(param2.alphaValue != 100){
                            AnalyticsHelper.logEventWithValue("图片增强_comic_保存_有调整清晰度", "5.4");
                        } else {
                            AnalyticsHelper.logEventWithValue("图片增强_comic_保存_无调整清晰度", "5.4");
                        }
                    }
                }else if(activity.currentMode == 1){
                    if(param2.alphaValue != 100){
                        AnalyticsHelper.logEventWithValue("图片增强_portrait_保存_有调整清晰度", "5.4");
                    } else {
                        AnalyticsHelper.logEventWithValue("图片增强_portrait_保存_无调整清晰度", "5.4");
                    }
                }else if(activity.currentMode == 2){
                    if(param2.alphaValue != 100){
                        AnalyticsHelper.logEventWithValue("图片增强_super_保存_有调整清晰度", "5.4");
                    } else {
                        AnalyticsHelper.logEventWithValue("图片增强_super_保存_无调整清晰度", "5.4");
                    }
                }
                // saveDone is set before either outcome is posted, so it is true whether saving
                // worked or not.
                activity.saveDone = true;
                if (result) {
                    // The UI step receives the from code chosen above, for example 303 when the
                    // current mode is 1.
                    activity.runOnUiThread(new EnhanceEditRunnable3(activity, from, 0));
                    AnalyticsHelper.logEventWithValue("编辑页_图片增强_保存成功", "2.4");
                    AnalyticsHelper.logEventWithValue("图片增强_保存", "2.4");
                    AnalyticsHelper.logEventWithValue("主页_C版_图片增强_保存", "2.4");
                    if(activity.currentMode == 0){
                        AnalyticsHelper.logEventWithValue("编辑页_图片增强_Basic_保存", "2.1");
                    }else if(activity.currentMode == 1){
                        AnalyticsHelper.logEventWithValue("编辑页_图片增强_Portrait_保存", "2.1");
                    }else if(activity.currentMode == 2){
                        AnalyticsHelper.logEventWithValue("编辑页_图片增强_Super_保存", "2.1");
                    }
                } else {
                    // On failure this class is posted again in mode 2, which shows the save-failed
                    // toast and dismisses the saving dialog.
                    activity.runOnUiThread(new EnhanceSaveRunnable(activity, 2));
                    AnalyticsHelper.logEventWithValue("编辑页_图片增强_保存失败", "2.4");
                }
            }
            break;
            case 1:
                this.activity.startServerWithAd(true);
                break;
            case 2:
            {
                EnhanceEditActivity activity = this.activity;
                // Returning early here keeps the toast and dialog calls from running against an
                // activity that is closing.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                String txt = activity.getString(R.string.save_failed);
                ToastHelper.instance.showText(txt);
                activity.getSavingDialog().dismiss();
            }
            break;
            case 3: {
                EnhanceEditActivity activity = this.activity;
                // rewardEarned is set and both follow-up runnables are posted while holding the
                // activity lock, so they are queued in this order after the flag is set.
                synchronized (activity) {
                    activity.rewardEarned = true;
                    // Both follow-up runnables are built with this runnable's mode, 3.
                    ThreadUtil.postToMain(new EnhanceEditTask2(activity, mode));
                    ThreadUtil.postToMain(new EnhanceEditRunnable2(activity, mode));
                }
            }
            break;
            // Modes 4 and 5 do the same work: after the lifecycle check they dismiss the loading
            // and cancel-confirm dialogs.
            case 4:
            {
                EnhanceEditActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getLoadingDialog().dismiss();
                activity.getCancelConfirmDialog(null, null).dismiss();
            }

            break;
            case 5:
            {
                EnhanceEditActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getLoadingDialog().dismiss();
                activity.getCancelConfirmDialog(null, null).dismiss();
            }
            break;
            case 6:
            {
                EnhanceEditActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The cancel-confirm and loading dialogs are dismissed before the progress dialog
                // is shown. The progress dialog replaces them and starts from reset progress.
                activity.getCancelConfirmDialog(null, null).dismiss();
                activity.getLoadingDialog().dismiss();
                activity.getProgressDialog().show();
                activity.getProgressDialog().resetProgress();
                // Runs EnhanceEditTask2 in the background with mode 7 (this mode plus one),
                // after the progress dialog has been shown and reset.
                ThreadUtil.runInBackground(new EnhanceEditTask2(activity, mode +1));
            }
            break;
            // Modes 7, 9 and 10 run without the finishing or destroyed check used by the
            // dialog-dismissing modes.
            case 7: {
                this.activity.startServerTask();
            }
            break;
            case 8:
            {
                EnhanceEditActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.getLoadingDialog().dismiss();
            }
            break;
            case 9:
            {
                EnhanceEditActivity activity = this.activity;
                // The server-processing view is shown before the project is handed to the task
                // manager singleton's handleEnhance.
                activity.showServerProcess();
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(activity.project);
            }
            break;
            case 10:
            {
                this.activity.getLoadingDialog().show();
            }
            break;
            // Any mode not listed, such as 11 or a negative value, resets the server flow. It
            // dismisses the cancel-confirm and progress dialogs, resets progress and sets the
            // server button state to false.
            default:{
                EnhanceEditActivity activity = this.activity;
                activity.getCancelConfirmDialog(null, null).dismiss();
                activity.getProgressDialog().dismiss();
                activity.getProgressDialog().resetProgress();
                activity.setServerButtonState(false);
            }
        }
    }
}
