package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.manager.ProManager;

/** The signed-in account's purchase records came back; the purchase page waits for billing's own answer, so nothing changes here. */
public final class SubscriptionInfoCallback implements ProManager.ProManagerCallback {
    public final PurchaseBActivity activity;

    public SubscriptionInfoCallback(PurchaseBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
