package com.velnoza.enhancefox.util;

import app.billing.BillingManager;

/** Whether the billing client is still answering a purchase query, during which a new purchase waits. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isRequesting() {
        return BillingManager.InstanceHolder.instance.queryPending;
    }
}
