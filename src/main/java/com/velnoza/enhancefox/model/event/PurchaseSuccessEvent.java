package com.velnoza.enhancefox.model.event;

/** The store confirmed the purchase of sku. */
public class PurchaseSuccessEvent {
    public final String sku;

    public PurchaseSuccessEvent(String sku) {
        this.sku = sku;
    }
}
