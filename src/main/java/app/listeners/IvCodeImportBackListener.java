/*
 * Shows the same dialog, taken from the import activity's static getter, for both a show request
 * and a back press, so the two paths behave identically.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;

import app.dialog2.ActionDialog;

public final class IvCodeImportBackListener implements ActionDialog.BackCallback {

    public final IvCodeImportActivity activity;

    public IvCodeImportBackListener(IvCodeImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showDialog() {
        IvCodeImportActivity.getDialog(activity).show();
    }

    @Override
    public final void onBackPressed() {
        IvCodeImportActivity.getDialog(activity).show();
    }

}
