package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.manager.ProManager;
import com.velnoza.enhancefox.util.ThreadUtils;

/** The signed-in account's pro state came back: the purchase page then syncs the account's purchases in the background. */
public final class InitStatusCallback implements ProManager.ProManagerCallback {
    public final PurchaseBActivity activity;

    public InitStatusCallback(PurchaseBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        String accountId = activity.googleAccount.Y();
        ThreadUtils.runInBackground(() -> ProManager.getInstance().syncPurchases(accountId));
    }

    @Override
    public void onError() {
    }
}
