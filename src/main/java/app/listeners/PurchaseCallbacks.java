/*
 * Routes a promo dialog close and a purchase result back to PurchaseCActivity. Closing calls
 * closePage, and only a successful purchase posts b_2 with code 26 through runOnUiThread.
 */
package app.listeners;

import app.dialog2.PromoDialog;
import com.velnoza.enhancefox.activity.PurchaseCActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;

import java.util.Objects;

public final class PurchaseCallbacks implements PromoDialog.Callback, PurchaseManager.PurchaseCallback {

    public final PurchaseCActivity activity;

    public PurchaseCallbacks(PurchaseCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        int i = PurchaseCActivity.pageType;
        activity.closePage();
    }

    @Override
    public final void onResult2(boolean successful) {
        int i = PurchaseCActivity.pageType;
        Objects.requireNonNull(activity);
        // A failed purchase does nothing here.
        if (successful) {
            activity.runOnUiThread(new androidx.core.widget.b_2(activity, 26));
        }
    }
}
