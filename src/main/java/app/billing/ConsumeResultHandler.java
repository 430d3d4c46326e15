/*
 * Reacts to a consume response. When a non-null billing result arrives, it writes the result's a
 * field and the purchase token to the error log under the "BillingManager" tag. It then notifies
 * the stored callback.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import listener2.PurchaseCallback;
import app.listeners.PurchaseListener;

public final class ConsumeResultHandler implements ConsumeResponseListener {

    public final PurchaseCallback callback;

    public ConsumeResultHandler(PurchaseCallback purchaseCallback) {
        callback = purchaseCallback;
    }

    @Override
    public final void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
        // The callback fires for any non-null result, because nothing here checks the result's
        // contents. The stored callback must also be a PurchaseListener, since it is cast to one
        // before onPurchase is called.
        if (result != null) {
            Log.e("BillingManager", "consume result: " + result.a +
                    ", s: " + purchaseToken);
            ((PurchaseListener) callback).onPurchase();
        }
    }
}
