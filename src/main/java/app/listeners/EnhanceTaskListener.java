/*
 * Handles the retry and cancel buttons of the enhance-failed dialog for one server task. Retry
 * resubmits a task in state 9 to the project task manager and shows the progress dialog; a task in
 * any other state is reset to 0 and restarted through the activity. States 4, 5 and 6 before the
 * retry also log an analytics event. Cancel sets state 10 and restores the previous project.
 */
package app.listeners;

import app.enhance.dialog.EnhanceFailedDialog;
import analytics.AnalyticsHelper;
import app.editor.ProcessTask;
import app.editor.StatusBase;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ProjectTaskManager;

public final class EnhanceTaskListener implements EnhanceFailedDialog.Listener {
    public final EnhanceEditActivity activity;
    public final StatusBase task;

    @Override
    public final void onRetry() {
        EnhanceEditActivity activity = this.activity;
        StatusBase task = this.task;
        int i = EnhanceEditActivity.sharedFlag;
        int previousState = task.state;
        boolean resubmitted;
        // Only state 9 is resubmitted as is; the project used is the current one in custom-server
        // mode and the main project otherwise.
        if (previousState != 9) {
            resubmitted = false;
        } else {
            Project project;
            if (activity.customServerMode) {
                project = activity.curProject;
            } else {
                project = activity.project;
            }
            // State becomes 7 before the hand-over, matching stage 7 shown on the progress dialog
            // below.
            task.state = 7;
            if (task instanceof ProcessTask) {
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleToonTask(project, (ProcessTask) task);
            } else {
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleTask(project, task);
            }
            activity.getProgressDialog().show();
            activity.getProgressDialog().updateStage(7, 0, 0);
            resubmitted = true;
        }
        if (!resubmitted) {
            StatusBase current = this.task;
            current.state = 0;
            EnhanceEditActivity host = this.activity;
            if (host.customServerMode) {
                // In custom-server mode a task of type 3 restarts with 9 and any other type
                // restarts with 1.
                host.startCustomServerTask(current.type == 3 ? 9 : 1);
            } else {
                host.startServerTask();
            }
        }
        StatusBase task2 = this.task;
        // The state is the one captured before the retry above changed it.
        if (previousState == 4) {
            AnalyticsHelper.logEventWithValue("图片增强_超分_上传失败弹窗_重试", "2.1");
            return;
        }
        int state = previousState;
        if (state == 5 || state == 6) {
            AnalyticsHelper.logEventWithValue("图片增强_超分_处理失败弹窗_重试", "2.1");
        }
    }

    @Override
    public final void onCancel() {
        this.task.state = 10;
        EnhanceEditActivity activity = this.activity;
        activity.curProject = activity.lastProject;
    }

    public EnhanceTaskListener(EnhanceEditActivity activity, StatusBase task) {
        this.activity = activity;
        this.task = task;
    }
}
