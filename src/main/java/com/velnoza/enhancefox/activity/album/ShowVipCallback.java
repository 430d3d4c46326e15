/*
 * Handles the two choices of the enhance-failed dialog for one server task's status object. Cancel
 * sets its state to 10, calls addEhTimes and clears the viewer's pop flag. Retry resumes a task in
 * state 9 through the project task manager and shows the server card dialog. For any other state,
 * retry resets the state to 0 and starts the server trial again.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import app.enhance.dialog.EnhanceFailedDialog;
import app.editor.StatusBase;

public final class ShowVipCallback implements EnhanceFailedDialog.Listener {
    public final AlbumShowActivity activity;
    public final StatusBase listener;

    public ShowVipCallback(AlbumShowActivity albumShowActivity, StatusBase statusBase) {
        this.activity = albumShowActivity;
        this.listener = statusBase;
    }

    @Override // app.enhance.dialog.EnhanceFailedDialog.Listener
    public void onCancel() {
        this.listener.state = 10;
        UserManager.getInstance().addEhTimes();
        AlbumShowActivity.clearPopFlag(this.activity);
    }

    @Override // app.enhance.dialog.EnhanceFailedDialog.Listener
    public void onRetry() {
        AlbumShowActivity albumShowActivity = this.activity;
        StatusBase statusBase = this.listener;
        int i = AlbumShowActivity.DEFAULT_INDEX;
        boolean z = false;
        // Only state 9 is resumed: it becomes 7, the task is handed back, and the card dialog
        // applies state 7 with 0 and 0.
        if (statusBase.state == 9) {
            statusBase.state = 7;
            ProjectTaskManager.ProjectTaskManagerHolder.instance.handleTask(albumShowActivity.currentProject, statusBase);
            albumShowActivity.getServerCardDialog().show();
            albumShowActivity.getServerCardDialog().applyState(7, 0, 0);
            z = true;
        }
        if (!z) {
            this.listener.state = 0;
            this.activity.startServerTrial();
        }
    }
}
