package com.velnoza.enhancefox.model.event;

/** The VIP plan changed to productName. */
public class VipChangedEvent {
    public final String productName;

    public VipChangedEvent(String productName) {
        this.productName = productName;
    }
}
