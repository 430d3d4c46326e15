/*
 * Click handler for PurchaseCActivity, with the action chosen by kind. Kind 0 shows a purchase
 * dialog that is created once and reused. Kind 1 switches the plan selection to the weekly option.
 * Any other kind shows loading, queries subscriptions and starts a purchase for the selected plan.
 */
package app.listeners;

import android.view.View;

import app.dialog2.PurchaseDialog;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseCActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;

public final class PurchaseClickListener5 implements View.OnClickListener {
    public final PurchaseCActivity activity;
    public final int kind;

    public PurchaseClickListener5(PurchaseCActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                if (activity.purchaseDialog == null) {
                    activity.purchaseDialog = new PurchaseDialog(activity);
                }
                activity.purchaseDialog.show();
                break;
            case 1:
                // A click on the weekly option when it is already selected changes nothing.
                if (activity.binding.weeklyOption.isSelected())
                    break;

                // Tab state and the previous selection are reset first, so the weekly option is
                // the last one marked selected.
                activity.updateTabState(false);

                activity.clearSelection();

                activity.binding.weeklyOption.setSelected(true);

                activity.binding.weeklyTab.setBackgroundResource(R.drawable.purchase_tab_selected);
                activity.binding.discountTag.setVisibility(View.GONE);
                break;
            default:
                activity.showLoading();
                // The subscription query starts and the purchase is called straight after, without
                // waiting for PurchaseCallbacks.
                PurchaseManager.querySubscriptions(activity.getSkuList(), new PurchaseCallbacks(activity));
                // The first selected option in this order wins: monthly, yearly, weekly,
                // half-year, lifetime. If none is selected, no purchase starts after showLoading.
                if (activity.binding.monthlyOption.isSelected()) {
                    activity.purchase("com.velnoza.enhancefox.monthly20210802");
                } else if (activity.binding.yearlyOption.isSelected()) {
                    activity.purchase(activity.yearlySku);
                } else if (activity.binding.weeklyOption.isSelected()) {
                    activity.purchase("com.velnoza.enhancefox.weekly");
                } else if (activity.binding.halfYearOption.isSelected()) {
                    activity.purchase("com.velnoza.enhancefox.6monthssubscription");
                } else if (activity.binding.lifetimeOption.isSelected()) {
                    activity.purchase(activity.lifetimeSku);
                }
                break;
        }
    }
}
