/*
 * Listener that closes the held ExitConfirmDialog whenever LoadingDialog2 reports a click,
 * whatever mode it was built with.
 */
package app.beauty.selfie;

import app.dialog2.ExitConfirmDialog;
import app.dialog2.LoadingDialog2;

public final class DialogDismissCallback implements LoadingDialog2.DismissListener {
    public final int mode;
    public final ExitConfirmDialog dialog;

    public DialogDismissCallback(ExitConfirmDialog exitConfirmDialog, int n) {
        this.mode = n;
        this.dialog = exitConfirmDialog;
    }

    @Override
    public final void onClick() {
        this.dialog.dismiss();
    }
}
