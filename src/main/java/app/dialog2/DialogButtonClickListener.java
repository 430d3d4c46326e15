/*
 * A click listener that closes its EnhanceProcessDialog3 and then, if it has one, calls the
 * dialog's callback onAbort.
 */
package app.dialog2;

import android.view.View;

import app.enhance.dialog.EnhanceProcessDialog3;

/** Abort button of the EnhanceProcessDialog3: closes it, then tells the callback. */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final EnhanceProcessDialog3 target;
    /**
     * Stored but not read by onClick.
     */
    public final int kind;

    public DialogButtonClickListener(EnhanceProcessDialog3 target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Closing comes first, so onAbort runs with the dialog already dismissed.
        target.dismiss();
        if (target.callback != null) {
            target.callback.onAbort();
        }
    }
}
