/*
 * Wraps a required Purchase and exposes the purchaseTime value read from its c field.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.Objects;

public final class PurchaseWrapper {

    public final Purchase purchase;

    public PurchaseWrapper(Purchase purchase2) {
        // Throws at construction when given null, so purchase is non-null for the wrapper's whole
        // life.
        Objects.requireNonNull(purchase2, "purchase不可为null");
        purchase = purchase2;
    }

    public final long getPurchaseTime() {
        // optLong yields 0 when the key is missing or not numeric, so a result of 0 means no time
        // was read.
        long optLong = purchase.c.optLong("purchaseTime");
        return optLong;
    }
}
