/*
 * Handles the two choices of the enhance-cancel confirmation dialog for an EnhanceEditActivity.
 * Continuing dismisses the dialog and brings back the loading dialog. Confirming stops local
 * processing where one runs and then lets the activity handle the cancel. Each choice logs its own
 * analytics event.
 */
package app.listeners;

import android.view.View;

import app.dialog2.AlbumSLDialog;
import analytics.AnalyticsHelper;
import enhance.EnhanceController;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

public final class EnhanceCancelCallback implements AlbumSLDialog.AlbumSLDialogListener {
    public final EnhanceEditActivity activity;

    public EnhanceCancelCallback(final EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContinue() {
        activity.finishConfirmDialog.dismiss();
        // Reopens the loading dialog for the de-noise setting the enhance runs with.
        activity.showLoadingDialog(activity.deNoiseEnabled);
        AnalyticsHelper.logEventWithValue("图片增强_取消处理_再等一会", "2.4");
    }

    @Override
    public final void onConfirm() {
        // Model projects do not use the local controller, so only non-model projects call cancel
        // on it.
        if (!activity.project.isModel) {
            EnhanceController.getInstance().cancel();
            // The top loading view appears only when the controller has not finished after cancel,
            // that is, while the stop is still under way.
            if (!EnhanceController.getInstance().isFinished()) {
                activity.topLoading.setVisibility(View.VISIBLE);
            }
        }
        // onCancelled runs for every project type.
        activity.onCancelled();
        AnalyticsHelper.logEventWithValue("图片增强_取消处理_确认取消", "2.4");
    }
}
