/*
 * Runs one follow-up step for a RemovalPanelControl, chosen by the action code given at
 * construction: 0 reports a failure, 1 loads the working bitmap as a texture into history, and 2
 * or any other code closes the progress dialog.
 */
package app.click;

import com.velnoza.enhancefox.view.dialog.LoadingDialog;
import texture.BitmapTextureLoader;
import app.util3.ToastUtil;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

public final class RemovalPanelTask implements Runnable {
    public final int action;
    public final RemovalPanelControl control;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // The dismiss is skipped when no dialog is set, and the error toast is shown
                // either way.
                LoadingDialog earseLoadingDialog = this.control.progressDialog;
                if (earseLoadingDialog != null) {
                    earseLoadingDialog.dismiss();
                }
                ToastUtil.showToastResId(R.string.Something_went_wrong);
                return;

            case 1:
                RemovalPanelControl removalPanelControl = this.control;
                // Stores the id returned by loadTexture in history.textureId, replacing whatever
                // id was there before.
                removalPanelControl.history.textureId = BitmapTextureLoader.loadTexture(removalPanelControl.workBitmap, -1, false);
                return;
            case 2:
                this.control.progressDialog.dismiss();
                return;
            default:
                this.control.progressDialog.dismiss();
        }
    }

    public RemovalPanelTask(RemovalPanelControl control, int action) {
        this.action = action;
        this.control = control;
    }
}
