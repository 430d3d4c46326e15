package tasks;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import app.editor.StatusBase;

/**
 * Confirm of a cancel question; kind selects the step. Kind 16: the photo enhancer's custom
 * server task (toon, colorize or de-scratch) is given up: its state becomes 10 (cancelled) and the
 * task manager is told, unless the result is already held (state 8).
 */
public final class CancelConfirmRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public CancelConfirmRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
            default: {
                EnhanceEditActivity activity = ((EnhanceEditActivity.EnhanceCancelTask) target).owner;
                activity.cancelled = true;
                activity.getEnhanceProcessDialog().dismiss();
                Project project = activity.curProject != null ? activity.curProject : activity.project;
                StatusBase task = project.type == Project.TYPE_TOON ? project.projectToon.task : project.enhanceServerTask;
                if (task != null && !task.isPaused()) {
                    task.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(project);
                }
                break;
            }
        }
    }
}
