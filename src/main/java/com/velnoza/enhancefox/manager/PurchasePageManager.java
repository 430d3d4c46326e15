package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.activity.PurchaseBActivity;

/** Which purchase screen a for-result launch opens: the same page NavUtil opens. */
public final class PurchasePageManager {
    private static final PurchasePageManager INSTANCE = new PurchasePageManager();

    public static PurchasePageManager getInstance() {
        return INSTANCE;
    }

    public Class<?> getPurchaseActivity() {
        return PurchaseBActivity.class;
    }
}
