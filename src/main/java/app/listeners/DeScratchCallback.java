/*
 * Answers the enhance-failed dialog for the descratch screen by writing the shared task's state:
 * retry resets it to 0 and restarts enhancement, and cancel sets it to 10.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.DeScratchActivity;

import app.editor.StatusBase;
import app.enhance.dialog.EnhanceFailedDialog;

public final class DeScratchCallback implements EnhanceFailedDialog.Listener{
    public final DeScratchActivity activity;
    public final StatusBase task;

    public DeScratchCallback(DeScratchActivity deScratchActivity,StatusBase statusBase){
        this.activity = deScratchActivity;
        this.task = statusBase;
    }
    @Override
    public final void onRetry() {
        // The state goes to 0 before enhanceOrShowCompliance runs, so that call sees a reset task.
        task.state = 0;
        final DeScratchActivity deScratchActivity = this.activity;
        deScratchActivity.enhanceOrShowCompliance();
        int i2 = task.state;
    }
    @Override
    public final void onCancel() {
        // 10 is also the state EnhanceTaskRunnable writes when a run is cancelled.
        task.state = 10;
    }
}
