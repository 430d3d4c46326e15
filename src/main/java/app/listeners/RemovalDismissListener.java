/*
 * Handles dialog dismissal, with the target's type depending on the mode. In mode 0 the target is
 * a ProjectDialogActivity whose project gets isNonComplianceEnsure set. In any other mode the
 * target is a RemovalPanelControl whose dismissPending flag is cleared.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

public final class RemovalDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    /**
     * target is cast on dismiss, so its type must match the mode or a ClassCastException is
     * thrown.
     */
    public final Object target;

    public RemovalDismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
                ((ProjectDialogActivity) target).getProject().isNonComplianceEnsure = true;
                break;
             default:
            {
                RemovalPanelControl panelControl = (RemovalPanelControl) target;
                if (panelControl.dismissPending) {
                    panelControl.dismissPending = false;
                }
            }
        }
    }
}
