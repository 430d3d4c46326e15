/*
 * Keeps the cut activity as a ProcessingDialog callback and declares no methods of its own.
 */
package app.cut.callback;

import com.velnoza.enhancefox.activity.cut.CutActivity;

import app.dialog2.ProcessingDialog;

public final class CutActivityHolder implements ProcessingDialog.Callback {
    public final CutActivity activity;

    public CutActivityHolder(CutActivity activity) {
        this.activity = activity;
    }
}
