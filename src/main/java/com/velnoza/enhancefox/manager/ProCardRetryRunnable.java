/*
 * Captures an index, count, order id and token so that a later run() passes them unchanged to
 * updateRecord on the ProCardPurchaseManager reached through the RetryCallback. The values are
 * final, so different values need a new instance.
 */
package com.velnoza.enhancefox.manager;

public final class ProCardRetryRunnable implements Runnable{

    public final ProCardPurchaseManager.RetryCallback callback;
    public final int index;
    public final int count;
    public final String orderId;
    public final String token;

    public ProCardRetryRunnable(ProCardPurchaseManager.RetryCallback callback, int index, int count, String orderId, String token) {
        this.callback = callback;
        this.index = index;
        this.count = count;
        this.orderId = orderId;
        this.token = token;
    }

    @Override
    public void run() {
        callback.manager.updateRecord(index, count, orderId, token);
    }
}
