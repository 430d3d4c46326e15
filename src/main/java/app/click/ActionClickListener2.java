/*
 * Handles a click for an EditDialogHost in one of two ways, chosen by kind. Kind 0 opens a
 * CustomTipDialog on the host's activity with the arguments 0 and 6. Any other kind sends action
 * code 11 to the host's listener, which must be an EnhanceEditCallback.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditCallback;

import app.dialog2.CustomTipDialog;

public final class ActionClickListener2 implements View.OnClickListener {

    public final EditDialogHost owner;


    public ActionClickListener2(EditDialogHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                EditDialogHost owner = this.owner;
                new CustomTipDialog(owner.activity, 0, 6).show();
                return;
            default:
                EditDialogHost.Listener listener = this.owner.listener;
                // If the host has no listener, the click does nothing.
                if (listener != null) {
                    ((EnhanceEditCallback) listener).onAction(11);
                    return;
                }
                return;
        }
    }
}
