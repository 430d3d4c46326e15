package com.velnoza.enhancefox.manager;

import stats.analytics.event.EventReporter;

/** Where the purchase page was opened from, for its events, and the suffix of the stored trial periods. */
public final class PurchaseStats {
    /** Billing stores a subscription's trial period under its product id plus this suffix. */
    public static final String freeTrialSuffix = "_free_trial";
    public static String from = "UNKNOWN";
    public static int mainActivityType = -1;

    private PurchaseStats() {
    }

    public static void setFrom(String source) {
        from = source;
    }

    public static void setMainActivityType(int type) {
        mainActivityType = type;
    }

    /** Debug purchase mode only (ProMode): records the click; nothing is bought or unlocked. */
    public static void mockPurchase(String sku) {
        EventReporter.report("mock_purchase_" + sku + "_" + from, "1.3");
    }
}
