/*
 * Click listener for PurchaseProActivity whose behaviour is fixed by type at construction. Types 0
 * and 1 select one of two products and refresh the selection display. Any other type logs an
 * analytics event and opens the purchase record screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.PurchaseProRecordActivity;

import analytics.AnalyticsHelper;

import java.util.Objects;

public final class PurchaseClickListener2 implements View.OnClickListener {
    public final int type;
    public final PurchaseProActivity activity;

    public PurchaseClickListener2(PurchaseProActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
            PurchaseProActivity activity = this.activity;
            // The selection is stored as a product id on the activity, which refreshSelection then
            // reads.
            activity.selectedProductId = activity.product7Id;
            activity.refreshSelection();
            return;
        }
            case 1: {
            PurchaseProActivity activity = this.activity;
            activity.selectedProductId = activity.product40Id;
            activity.refreshSelection();
            return;
        }
            default: {
            PurchaseProActivity activity = this.activity;
            int flags = PurchaseProActivity.DEFAULT_COUNT;
            Objects.requireNonNull(activity);
            AnalyticsHelper.logEventWithValue("Pro卡内购页_purchased", "3.7");
            // Opens the record screen as a new activity on top of the purchase page.
            activity.startActivity(new Intent(activity, PurchaseProRecordActivity.class));
        }
        }
    }
}
