/*
 * Consume listener whose only effect is to write each non-null billing result's a field and its
 * purchase token to the error log under the "BillingManager" tag. Nothing else is notified.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class ConsumeResultLogger implements ConsumeResponseListener {

    @Override
    public final void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
        if (result != null) {
            Log.e("BillingManager", "consume result: " + result
                            .a +
                            ", s: " + purchaseToken);
        }
    }
}
