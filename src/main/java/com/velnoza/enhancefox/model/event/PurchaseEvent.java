package com.velnoza.enhancefox.model.event;

/** A finished purchase: goodsName is the plan bought, message what it changed. */
public class PurchaseEvent {
    public final String message;
    public final String goodsName;

    public PurchaseEvent(String message, String goodsName) {
        this.message = message;
        this.goodsName = goodsName;
    }
}
