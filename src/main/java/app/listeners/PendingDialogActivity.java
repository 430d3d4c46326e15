package app.listeners;

import app.dialog2.ExitConfirmDialog2;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;

/**
 * An extension to {@link BaseActivity} that shows its dialog once after
 * {@link #pendingShow} was set, unless {@link PurchaseManager#isOneTimePlan()}.
 */
public class PendingDialogActivity extends BaseActivity {
    public ExitConfirmDialog2 dialog;
    public boolean pendingShow = false;

    public final void showPendingDialog() {
        // The flag is cleared first, so one request shows the dialog at most once. With a one-time
        // plan, the request is used up without showing anything.
        if (pendingShow) {
            pendingShow = false;
            if (!PurchaseManager.isOneTimePlan()) {
                // The dialog is created on first use and reused afterwards.
                if (dialog == null) {
                    dialog = new ExitConfirmDialog2(this);
                }
                dialog.show();
            }
        }
    }
}
