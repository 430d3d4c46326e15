/*
 * Runnable whose mode picks one step of applying an enhance result in the composite editor. Mode 1
 * asks the activity to process the bitmap of the last selected type, and one of its callbacks is a
 * new instance in mode 2 for the same photoId. Mode 2 saves the project and submits its server
 * task to ProjectTaskManager. Mode 0 applies a finished result. It charges one credit, updates the
 * step and undo lists, refreshes the preview and posts CompositeEditTask4 after 1800 ms. Because
 * mode 0 changes views, it has to run on the UI thread.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import analytics.AnalyticsHelper;
import app.editor.ProcessTask;
import app.event.model.TimedItem;
import app.undo.CounterOp;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import enhance.EnhanceController;
import org.greenrobot.eventbus.EventBus;

public final class CompositeEditTask3 implements Runnable {
    /**
     * 0 applies a ready result, 1 starts processing, and any other value saves the project and
     * submits the server task.
     */
    public final int mode;
    public final CompositeEditActivity activity;
    /**
     * Enhance type id that the step works on; it is also the id pushed into the history lists.
     */
    public final int photoId;

    @Override
    public final void run() {
        int i;
        switch (this.mode) {
            case 0:
                CompositeEditActivity compositeEditActivity = this.activity;
                i = this.photoId;
                // The result is applied only when resultReady and enhanceAfterAd are both set and
                // the activity is still alive. Applying clears enhanceAfterAd, so a second post for
                // the same result (a late server event reads the task's state as downloaded too)
                // does nothing.
                if (compositeEditActivity.resultReady && compositeEditActivity.enhanceAfterAd) {
                    if (!(compositeEditActivity.isFinishing() || compositeEditActivity.isDestroyed())) {
                        compositeEditActivity.enhanceAfterAd = false;
                        // The server task is set to state 11 with its label cleared before the
                        // TimedItem is posted, so subscribers receive the updated task. The finish
                        // flag in MmkvPrefs is reset to false.
                        compositeEditActivity.project.enhanceServerTask.state = 11;
                        compositeEditActivity.project.enhanceServerTask.label = null;
                        MmkvPrefs.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                        EventBus.getDefault().post(new TimedItem(compositeEditActivity.project.id, compositeEditActivity.project.enhanceServerTask, false));
                        compositeEditActivity.saveProjectToManager();
                        compositeEditActivity.binding.processingView.setVisibility(View.INVISIBLE);
                        // The result bitmap for this type is fetched now and later handed to the
                        // delayed task.
                        Bitmap resultBitmap = EnhanceController.getInstance().getFaceBitmap(i);
                        // Credit is charged only the first time a type enters redoSteps, so
                        // applying the same type again costs nothing.
                        if (!compositeEditActivity.projectComposite.redoSteps.contains(i)) {
                            // Model, free, one-time-plan and trial projects are never charged.
                            // Otherwise one unit is taken from the first counter above zero, in
                            // the order ad_times, eh_times, purchased_credit. For example,
                            // ad_times 0 and eh_times 2 leave eh_times at 1. If all three are
                            // zero, nothing changes.
                            if (!(compositeEditActivity.project.isModel || compositeEditActivity.project.isFree || PurchaseManager.isOneTimePlan() || UserManager.getInstance().isTrialPlan())) {
                                int adTimes = MmkvPrefs.getInt2("ad_times", 0);
                                int ehTimes = MmkvPrefs.getInt2("eh_times", 0);
                                if (adTimes > 0) {
                                    MmkvPrefs.putInt2("ad_times", adTimes - 1);
                                } else if (ehTimes > 0) {
                                    MmkvPrefs.putInt2("eh_times", ehTimes - 1);
                                } else {
                                    int purchasedCredit = MmkvPrefs.getInt2("purchased_credit", 0);
                                    if (purchasedCredit > 0) {
                                        MmkvPrefs.putInt2("purchased_credit", purchasedCredit - 1);
                                    }
                                }
                            }
                            compositeEditActivity.projectComposite.redoSteps.add(Integer.valueOf(i));
                        }
                        // Read before undoSteps changes, so the delayed task gets the type that
                        // was selected before this result.
                        int lastType = compositeEditActivity.getLastSelectedType();
                        int indexOf = compositeEditActivity.projectComposite.undoSteps.indexOf(compositeEditActivity.getLastSelectedType());
                        int next;
                        // undoSteps must contain the last selected type, or a RuntimeException
                        // is thrown.
                        if (indexOf > -1) {
                            // Nothing is trimmed when the last selected type is already the tail,
                            // or when the entry after it is this same type.
                            if (indexOf != compositeEditActivity.projectComposite.undoSteps.size() - 1) {
                                next = indexOf + 1;
                                if (compositeEditActivity.projectComposite.undoSteps.get(next).intValue() != i) {
                                    // When a different type follows the last selected one, tail
                                    // entries are dropped: undoSteps.size() - indexOf - 1 of
                                    // them. For example, size 4 and indexOf 1 removes 2.
                                    for (indexOf = compositeEditActivity.projectComposite.undoSteps.size(); next < indexOf; next++) {
                                        compositeEditActivity.projectComposite.undoSteps.remove(compositeEditActivity.projectComposite.undoSteps.size() - 1);
                                    }
                                }
                            }
                        } else if (indexOf <= -1) {
                            throw new RuntimeException("历史路径异常");
                        }
                        // The type is appended to stepIds and undoSteps, and a matching CounterOp
                        // is pushed, which keeps the undo manager in step with the lists.
                        compositeEditActivity.projectComposite.stepIds.add(Integer.valueOf(i));
                        compositeEditActivity.projectComposite.undoSteps.add(Integer.valueOf(i));
                        compositeEditActivity.undoRedoManager.push(new CounterOp(i));
                        compositeEditActivity.singleResult = false;
                        compositeEditActivity.binding.previewView.refresh();
                        AnalyticsHelper.logEventWithValue("导入照片_编辑页_" + compositeEditActivity.getEnhanceTypeName(i) + "_成功", "5.2");
                        // Runs 1800 ms later with the previous type, the new type and the result
                        // bitmap.
                        ThreadUtil.postDelayed(new CompositeEditTask4(compositeEditActivity, lastType, i, resultBitmap), 1800);
                        compositeEditActivity.setEditControlsVisible(true);
                        compositeEditActivity.updateButtonStates();
                        // Closes the confirm and server progress dialogs in case either is still
                        // open.
                        compositeEditActivity.showConfirmDialog(null, null).dismiss();
                        compositeEditActivity.getServerProgressDialog().dismiss();
                        compositeEditActivity.setEditControlsVisible(true);
                        compositeEditActivity.updateProBanner();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                i = this.photoId;
                compositeEditActivity = this.activity;
                int defaultMode = CompositeEditActivity.DEFAULT_MODE;
                // The source is the bitmap of the last selected type, not of photoId. The first
                // callback is this class in mode 2 for the same photoId.
                compositeEditActivity.processImage(compositeEditActivity.getEnhanceTypeName(i), EnhanceController.getInstance().getFaceBitmap(compositeEditActivity.getLastSelectedType()), new CompositeEditTask3(compositeEditActivity, i, 2), new CompositeTask(compositeEditActivity, 4), new CompositeEditRunnable3(compositeEditActivity, 3));
                return;
            default:
                CompositeEditActivity compositeEditActivity2 = this.activity;
                i = this.photoId;
                defaultMode = CompositeEditActivity.DEFAULT_MODE;
                compositeEditActivity2.saveProjectToManager();
                // Type 4 with a ProcessTask goes to handleToonTask; every other case goes to
                // handleTask with the same server task.
                if (i == 4 && (compositeEditActivity2.project.enhanceServerTask instanceof ProcessTask)) {
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.handleToonTask(compositeEditActivity2.project, (ProcessTask) compositeEditActivity2.project.enhanceServerTask);
                    return;
                } else {
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.handleTask(compositeEditActivity2.project, compositeEditActivity2.project.enhanceServerTask);
                    return;
                }
        }
    }

    /**
     * Argument order is activity, photoId, then mode.
     */
    public CompositeEditTask3(CompositeEditActivity compositeEditActivity, int i, int i2) {
        this.mode = i2;
        this.activity = compositeEditActivity;
        this.photoId = i;
    }
}
