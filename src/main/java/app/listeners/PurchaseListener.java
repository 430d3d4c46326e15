/*
 * Starts an in-app purchase through the shared BillingManager instance when the purchase callback
 * fires.
 */
package app.listeners;

import app.billing.BillingManager;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import listener2.PurchaseCallback;

public final class PurchaseListener implements PurchaseCallback {
    public final PurchaseProActivity activity;

    public PurchaseListener(PurchaseProActivity activity) {
        this.activity = activity;
    }

    public final void onPurchase() {
        BillingManager billing = BillingManager.InstanceHolder.instance;
        PurchaseProActivity proActivity = this.activity;
        // selectedProductId is read at call time, so the purchase covers whichever product is
        // selected when onPurchase runs.
        billing.initiatePurchase(proActivity, proActivity.selectedProductId, "inapp");
    }
}
