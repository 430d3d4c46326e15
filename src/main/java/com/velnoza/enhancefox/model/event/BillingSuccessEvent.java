package com.velnoza.enhancefox.model.event;

/** The store confirmed the purchase of productId. */
public class BillingSuccessEvent {
    public final String productId;

    public BillingSuccessEvent(String productId) {
        this.productId = productId;
    }
}
