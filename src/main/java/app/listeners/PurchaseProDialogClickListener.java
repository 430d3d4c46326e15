/*
 * Click listener for the pro purchase screen. Mode 0 shows the VIP card tip dialog. Any other mode
 * selects product90Id and refreshes the selection through refreshSelection.
 */
package app.listeners;

import android.view.View;

import app.dialog2.VipCardTipDialog;

import com.velnoza.enhancefox.activity.PurchaseProActivity;

public final /* synthetic */ class PurchaseProDialogClickListener implements View.OnClickListener {
    public final /* synthetic */ int mode;
    public final /* synthetic */ PurchaseProActivity activity;

    public /* synthetic */ PurchaseProDialogClickListener(PurchaseProActivity purchaseProActivity, int mode2) {
        mode = mode2;
        activity = purchaseProActivity;

    }

    public final void onClick(View view) {
        PurchaseProActivity purchaseProActivity = activity;
        switch (mode){
            case 0:
                // The dialog is built on the first click and kept on the activity. Repeated clicks
                // reshow the same instance instead of creating new ones.
                if (purchaseProActivity.vipCardTipDialog == null) {
                    purchaseProActivity.vipCardTipDialog = new VipCardTipDialog(purchaseProActivity);
                }
                purchaseProActivity.vipCardTipDialog.show();
                break;
            default:
                purchaseProActivity.selectedProductId = purchaseProActivity.product90Id;
                purchaseProActivity.refreshSelection();
        }

    }
}
