/*
 * Starts the selfie enhance flow when posted, but does nothing unless the activity still has an
 * enhance pending. It shows the multi-face tip when more than one face was found, then shows the
 * tip dialog with type -1 and the enhance toast. Finally it posts TaskRunnable3 with action 1 on
 * btnStart, to run 600 ms later.
 */
package app.listeners;

import com.welnolix.perfectme.view.texture.EditTextureView;
import com.velnoza.enhancefox.activity.SelfieActivity;

import app.dialog2.LoadingDialog;

public final class SelfieStartTask implements Runnable {
    public final SelfieActivity activity;

    public SelfieStartTask(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.enhancePending) {
            return;
        }

        // more than one face: show the multi-face tip
        if (activity.project.faceCount > 1) {
            activity.touchView.showTip(EditTextureView.TIP_MULTI_FACE);
        }

        LoadingDialog loadingDialog = activity.getTipDialog();
        loadingDialog.type = -1;
        loadingDialog.show();
        activity.showEnhanceToast();
        activity.btnStart.postDelayed(new TaskRunnable3(this, 1), 600);
    }
}
