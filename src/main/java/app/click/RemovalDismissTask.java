/*
 * Runnable that closes a RemovalPanelControl's progress dialog; types 0 and 1 also show an error
 * toast, each with a different message.
 */
package app.click;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

import com.velnoza.enhancefox.view.dialog.LoadingDialog;

import app.util3.ToastUtil;

public final class RemovalDismissTask implements Runnable {
    public final int type;
    public final RemovalPanelControl control;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                LoadingDialog dialog = this.control.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.showToastResId(R.string.Something_went_wrong);
                return;
            case 1:
                this.control.progressDialog.dismiss();
                ToastUtil.showToastResId(R.string.error);
                return;
            case 2:
                this.control.progressDialog.dismiss();
                return;
            // Every type other than 0 and 1 only dismisses the dialog, with no toast.
            default:
                this.control.progressDialog.dismiss();
                return;
        }
    }

    public RemovalDismissTask(RemovalPanelControl removalPanelControl, int i) {
        this.type = i;
        this.control = removalPanelControl;
    }
}
