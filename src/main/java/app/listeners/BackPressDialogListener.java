/*
 * Adapts BackPressDialog.Callback for a BaseActivity. Both onBackPressed and onConfirm fetch the
 * activity's back-press dialog through BaseActivity.getBackPressDialog and show it, so the two
 * callbacks behave the same.
 */
package app.listeners;

import app.dialog2.BackPressDialog;
import com.velnoza.enhancefox.activity.BaseActivity;

public final class BackPressDialogListener implements BackPressDialog.Callback {

    public final BaseActivity activity;

    public BackPressDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackPressed() {
        BaseActivity.getBackPressDialog(this.activity).show();
    }

    @Override
    public final void onConfirm() {
        BaseActivity.getBackPressDialog(this.activity).show();
    }
}
