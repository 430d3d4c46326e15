/*
 * Runs one of several colorize-editor steps, chosen by kind, all on one ColorizeEditActivity. Kind
 * 0 colorizes and saves the photo for the current mode, then posts the follow-up through
 * runOnUiThread. On success that follow-up is an ActivityTaskRunnable, and on failure it is a new
 * instance of kind 1, which shows the save-failed toast. Kind 2 closes the activity, kind 3 resets
 * the editor after the server could not start, and any other kind marks the server task as
 * cancelled.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;

import analytics.AnalyticsHelper;
import app.AppContext;
import app.editor.SliderValues;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.ToastUtil;
import app.util3.ToastHelper;
import enhance.EnhanceController;

public final class ColorizeEditRunnable implements Runnable {
    /**
     * Selects the branch of run() and is fixed at construction.
     */
    public final int kind;
    public final ColorizeEditActivity activity;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final ColorizeEditActivity activity = this.activity;
                final int currentMode = activity.currentMode;
                // When the mode is not 0, 1 or 2, this stays -1 and the bitmap and settings stay
                // null, which sends control to the failure branch below.
                int processIndex = -1;
                Bitmap original = null;
                SliderValues settings = null;
                if (currentMode == 0) {
                    original = EnhanceController.getInstance().getBasicOriginal();
                    processIndex = 304;
                    settings = activity.defaultParam;
                } else if (currentMode == 1) {
                    processIndex = 305;
                    // In mode 1 the de-noise flag picks both the source bitmap and the matching
                    // parameter set, so the two always come from the same branch.
                    if (activity.projectColorization.isStrengthenDeNoise) {
                        original = EnhanceController.getInstance().getBasicPreview();
                        settings = activity.projectColorization.strengthenDeNoiseParam;
                    } else {
                        original = EnhanceController.getInstance().getBasicOriginal();
                        settings = activity.projectColorization.strengthenNotDeNoiseParam;
                    }
                } else if (currentMode == 2) {
                    processIndex = 313;
                    original = EnhanceController.getInstance().getBasicBitmapB();
                    settings = activity.getParamsForMode(activity.currentMode, false);
                }

                boolean saved = false;
                // A null source, null settings or null colorize result leaves saved false. The
                // result bitmap is stored in the controller whenever colorize returned one, even
                // if writing the file then fails.
                if (original != null && settings != null) {
                    Bitmap processed = ImageFilters.colorize(original, settings);
                    if (processed != null) {
                        saved = MediaUtil.savePhoto(activity, processed, activity.project.saveMimeType);
                        EnhanceController.getInstance().setResultBitmap(processed);
                    }
                }

                // These steps run whether or not the save worked, so the project is persisted and
                // marked saved on the failure path too.
                activity.saveProject();
                activity.isSaved = true;
                AppContext.historyChanged = true;
                // Example: mode 1 with de-noise on and a successful save posts
                // ActivityTaskRunnable with index 305; a failed save posts kind 1 instead.
                if (saved) {
                    activity.runOnUiThread(new ActivityTaskRunnable(activity, processIndex, 0));
                } else {
                    activity.runOnUiThread(new ColorizeEditRunnable(activity, 1));
                }
                return;
            }
            case 1: {
                final ColorizeEditActivity editor = this.activity;
                // Skipped once the activity is finishing or destroyed, since the toast and the
                // wait dialog belong to it.
                if (!editor.isFinishing() && !editor.isDestroyed()) {
                    String message = editor.getString(R.string.save_failed);
                    ToastHelper.instance.showText(message);
                    editor.getWaitDialog().dismiss();
                }
                return;
            }
            case 2:
                this.activity.finish();
                return;
            case 3: {
                final ColorizeEditActivity editor = this.activity;
                if (!editor.isFinishing() && !editor.isDestroyed()) {
                    // Clears the started state before dismissing the preprocess dialog, so the
                    // editor can start the server again.
                    editor.setServerStartState(false);
                    editor.getPreprocessDialog().dismiss();
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
                }
                return;
            }

            default: {
                final ColorizeEditActivity editor = this.activity;
                AnalyticsHelper.logEventWithValue("黑白上色_超分_预处理弹窗_成功取消", "2.6");
                editor.topLoading.setVisibility(View.VISIBLE);
                // Sets the cancelled flag first, then moves any existing server task to state 10;
                // with no task, only the flag and the start state change.
                editor.serverCancelled = true;
                if (editor.project.enhanceServerTask != null) {
                    editor.project.enhanceServerTask.state = 10;
                }
                editor.setServerStartState(false);
                return;
            }
        }
    }

    public ColorizeEditRunnable(final ColorizeEditActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }
}
