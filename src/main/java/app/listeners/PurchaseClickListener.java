/*
 * Handles clicks on PurchaseProActivity with a mode fixed per listener. Mode 0 selects the product
 * whose id is held in product25Id and refreshes the selection display. Any other mode logs a close
 * event and finishes the activity.
 */
package app.listeners;

import android.view.View;

import analytics.AnalyticsHelper;

import com.velnoza.enhancefox.activity.PurchaseProActivity;

/**
 * Click listener for PurchaseProActivity: selects a product or closes the page.
 */
public final class PurchaseClickListener implements View.OnClickListener {

    public final int mode;

    public final PurchaseProActivity activity;

    public PurchaseClickListener(final PurchaseProActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                // Product option clicked
                this.activity.selectedProductId = this.activity.product25Id;
                // The selection is refreshed right after the id changes, so the display matches
                // selectedProductId.
                this.activity.refreshSelection();
                return;
            default:
                // Close button clicked
                final PurchaseProActivity activity = this.activity;
                final int defaultCount = PurchaseProActivity.DEFAULT_COUNT;
                // The close event is logged before finish, while the activity is still running.
                AnalyticsHelper.logEventWithValue("Pro卡内购页_关闭", "3.7");
                activity.finish();
        }
    }
}
