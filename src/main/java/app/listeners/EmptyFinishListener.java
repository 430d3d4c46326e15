/*
 * Finish callback for tips dialogs whose onFinish does nothing.
 */
package app.listeners;

import com.velnoza.enhancefox.view.dialogview.BaseTipsDialogView;

public final class EmptyFinishListener implements BaseTipsDialogView.FinishCallback {
    @Override
    public final void onFinish() {
    }
}
