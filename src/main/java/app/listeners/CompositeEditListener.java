/*
 * Answers the ad dialog for the composite editor: confirming re-runs enhance-type selection from
 * the project's pending server task, skipping opens another screen through NavUtil with a fixed
 * label, and showing or closing does nothing.
 */
package app.listeners;

import app.dialog2.AdDialog;
import app.editor.StatusBase;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

import java.util.Objects;

public final class CompositeEditListener implements AdDialog.AdDialogListener {
    public final CompositeEditActivity activity;

    public CompositeEditListener(CompositeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        CompositeEditActivity activity = this.activity;
        StatusBase statusBase = activity.project.enhanceServerTask;
        // With no server task on the project, confirming has no effect.
        if (statusBase != null) {
            int taskType = activity.getServerTaskType(statusBase);
            // The first argument is false only when the task type is 4; any other type, e.g. 1,
            // passes true along with the type itself.
            this.activity.chooseEnhanceType(taskType != 4, taskType);
        }
    }

    @Override
    public final void onSkip() {
        CompositeEditActivity activity = this.activity;
        int i = CompositeEditActivity.sDialogRequestCode;
        Objects.requireNonNull(activity);
        NavUtil.startTargetActivity(activity, "导入照片");
    }

    @Override
    public final void onShown() {

    }

    @Override
    public final void onClose() {

    }
}
