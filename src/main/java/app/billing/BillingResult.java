package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dispatch.DispatchRunnable2;
import app.util3.ThreadUtil;

/**
 * Run once the store service is connected (BillingManager.executeServiceRequest): asks for the
 * user's owned subscriptions and one-time products. Each answer adds its purchases and sets its
 * flag; DispatchRunnable2 kind 8 reports the combined list when both are in. Kind 0 is the only
 * kind built.
 */
public final class BillingResult implements Runnable {
    public final int kind;

    public BillingResult(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        BillingManager manager = BillingManager.InstanceHolder.instance;
        boolean[] queried = new boolean[2];
        List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());
        String[] types = {"subs", "inapp"};
        for (int i = 0; i < types.length; i++) {
            final int index = i;
            manager.queryPurchase(types[i], (result, list) -> {
                if (result.a == 0 && list != null) {
                    purchases.addAll(list);
                }
                // The flag is set on the main thread just before the check, so only the second
                // answer finds both set and the list is reported once.
                ThreadUtil.postToMain(() -> {
                    queried[index] = true;
                    new DispatchRunnable2(manager, queried, purchases, 8).run();
                });
            });
        }
    }
}
