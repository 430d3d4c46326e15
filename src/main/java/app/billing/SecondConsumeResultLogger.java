/*
 * Consume listener that writes each non-null result's a field and the purchase token to the error
 * log under the "BillingManager" tag. It notifies nothing else, the same as ConsumeResultLogger.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class SecondConsumeResultLogger implements ConsumeResponseListener {

    @Override
    public final void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
        if (result != null) {
            Log.e("BillingManager", "consume result: " + result
                            .a +
                            ", s: " + purchaseToken);
        }
    }
}
