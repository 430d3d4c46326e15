/*
 * A Runnable for PurchaseProActivity whose work depends on mode. Mode 0 shows the top loading
 * view, then asks ProCardPurchaseManager to restore purchases, passing googleAccount.f and a
 * PurchaseProListener for the activity. It also asks the manager to sync records with a
 * ProCardPurchaseAdapter. Any other mode calls loadPrices on the activity.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;

public final class PurchaseProTask implements Runnable {

    public final PurchaseProActivity activity;
    @SuppressWarnings("FieldCanBeLocal")
    public final int mode;

    public PurchaseProTask(PurchaseProActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PurchaseProActivity activity2 = this.activity;
                // The view is shown before the restore request starts.
                activity2.binding.topLoadingView.setVisibility(View.VISIBLE);
                ProCardPurchaseManager.getInstance().restore(activity2.googleAccount.f, new PurchaseProListener(activity2));
                // Both requests start back to back here; neither call waits on the other in this
                // code.
                ProCardPurchaseManager.getInstance().syncRecords(activity2.googleAccount.f, new ProCardPurchaseAdapter());
                return;
            default:
                PurchaseProActivity activity = this.activity;
                int i = PurchaseProActivity.DEFAULT_COUNT;
                activity.loadPrices();
                return;
        }
    }
}
