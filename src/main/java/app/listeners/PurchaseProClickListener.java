/*
 * Click listener for the pro purchase screen that selects a product. Mode 0 picks product15Id and
 * any other mode picks yearlyProductId. Each case stores the id in selectedProductId, then calls
 * refreshSelection so the screen reflects the new choice.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.PurchaseProActivity;

public final /* synthetic */ class PurchaseProClickListener implements View.OnClickListener {
    public final /* synthetic */ int mode;
    public final /* synthetic */ PurchaseProActivity activity;

    public /* synthetic */ PurchaseProClickListener(PurchaseProActivity purchaseProActivity, int mode2) {
        mode = mode2;
        activity = purchaseProActivity;
    }

    public final void onClick(View view) {
        switch (mode){
            case 0:
                PurchaseProActivity purchaseProActivity = activity;
                purchaseProActivity.selectedProductId = purchaseProActivity.product15Id;
                purchaseProActivity.refreshSelection();
                break;
            default:
                purchaseProActivity = activity;
                purchaseProActivity.selectedProductId = purchaseProActivity.yearlyProductId;
                purchaseProActivity.refreshSelection();
        }

    }
}
