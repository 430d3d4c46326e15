/*
 * Handles the two buttons of EnhanceEditActivity's cancel-processing dialog. onConfirm hides
 * loading and clears processing. It then either drops a pending runnable or, for a non-model
 * project, cancels the shared EnhanceController. onContinue closes the exit dialog. Each button
 * logs its own analytics event.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import analytics.AnalyticsHelper;
import app.dialog2.AlbumSLDialog;
import enhance.EnhanceController;

public final class EnhanceEditDialogCallback implements AlbumSLDialog.AlbumSLDialogListener {
    public final EnhanceEditActivity activity;

    public EnhanceEditDialogCallback(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        this.activity.hideLoading();
        this.activity.processing = false;

        // A pending runnable is cleared and the method returns at once, so nothing is cancelled
        // and no event is logged.
        if (this.activity.pendingRunnable != null) {
            this.activity.pendingRunnable = null;
            return;
        } else if (!this.activity.project.isModel) {
            // topLoading is shown only while the controller's job is unfinished, before cancel is
            // called.
            if (!EnhanceController.getInstance().isFinished()) {
                this.activity.topLoading.setVisibility(View.VISIBLE);
            }
            EnhanceController.getInstance().cancel();
        }

        AnalyticsHelper.logEventWithValue("图片增强_取消处理_确认取消", "2.4");
    }

    @Override
    public final void onContinue() {
        this.activity.exitConfirmDialog.dismiss();
        AnalyticsHelper.logEventWithValue("图片增强_取消处理_再等一会", "2.4");
    }
}
