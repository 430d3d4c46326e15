/*
 * Handles the two buttons of the enhance-failure dialog on the composite editor. Retry works on
 * the project's current server task, not on the task passed in. Cancel sets the passed task to
 * state 10.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import app.editor.StatusBase;
import app.enhance.dialog.EnhanceFailedDialog;

/**
 * CompositeEditActivity — EnhanceFailedDialog callback (retry / cancel).
 */
public final class CompositeEditCallback3 implements EnhanceFailedDialog.Listener {
    public final CompositeEditActivity activity;
    public final StatusBase task;
    public CompositeEditCallback3(CompositeEditActivity activity, StatusBase task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onRetry() {
        CompositeEditActivity act = activity;
        StatusBase srcTask = act.project.enhanceServerTask;
        // When the project has no server task, retry does nothing.
        if (srcTask != null) {
            boolean retried = false;
            // A task in state 9 is set back to state 7 and handed to the task manager again, and
            // the progress dialog reopens at stage 7 with zero progress.
            if (srcTask.state == 9) {
                srcTask.state = 7;
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleTask(act.project, srcTask);
                act.getServerProgressDialog().show();
                act.getServerProgressDialog().updateStage(7, 0, 0);
                retried = true;
            }
            // In any other state the enhance-type choice reopens with the task's type; its first
            // argument is false only for type 4.
            if (!retried) {
                int taskType = act.getServerTaskType(srcTask);
                act.chooseEnhanceType(taskType != 4, taskType);
            }
        }
    }

    @Override
    public final void onCancel() {
        task.state = 10;
    }
}
