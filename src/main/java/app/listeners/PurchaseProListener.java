/*
 * Reacts to pro card purchase results for PurchaseProActivity. An error hides the top loading
 * view. A success posts a refresh of the card times through ThreadUtil.postToMain.
 */
package app.listeners;

import android.view.View;

import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;

public final class PurchaseProListener implements ProCardPurchaseManager.PurchaseListener2 {
    public final PurchaseProActivity activity;

    @Override
    public final void onError() {
        // GONE, so the loading view is removed from layout.
        activity.binding.topLoadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess() {
        // refreshCardTimes is posted rather than called directly, so it runs on the main thread.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public final void run() {
                PurchaseProActivity.refreshCardTimes(activity);
            }
        });
    }

    public PurchaseProListener(PurchaseProActivity activity) {
        this.activity = activity;
    }
}
