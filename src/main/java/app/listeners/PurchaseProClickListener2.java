/*
 * Handles clicks on the pro purchase screen, with kind picking the action. Kind 0 starts sign-in
 * for a restore, and kind 1 selects the product70Id product and refreshes the selection. Any other
 * value reloads prices, queries subscriptions and then runs the purchase flow for users who are
 * not pro. That flow checks, in order, a debug shortcut, the network, billing readiness and a user
 * id; a failed check shows a message or starts sign-in, then stops.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.album.AlbumMultiCallback;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.PurchaseManager;

import analytics.AnalyticsHelper;
import app.beauty.EventRelay;
import app.billing.BillingManager;
import app.util3.NetworkUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;
import userstate.ScreenUtils;

public final class PurchaseProClickListener2 implements View.OnClickListener {

    public final int kind;
    public final PurchaseProActivity activity;

    public PurchaseProClickListener2(PurchaseProActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final PurchaseProClickListener2 listener = this;
        PurchaseProActivity activity = listener.activity;

        switch (listener.kind) {
            case 0:
                // Pro users get no action from the restore button.
                if (!ScreenUtils.isPro()) {
                    AnalyticsHelper.logEventWithValue("Pro卡内购页_purchased_restore", "3.7");
                    activity.signIn();
                    return;
                }
                return;
            case 1:
                activity.selectedProductId = activity.product70Id;
                activity.refreshSelection();
                return;
            default:
                activity.loadPrices();
                PurchaseManager.querySubscriptions(activity.getProductIds(), new EventRelay(activity, 7));
                // Prices and the subscription query run on every click, pro users included; only
                // the purchase steps are skipped for them.
                if (!ScreenUtils.isPro()) {
                    // When debugMode and purchasedFlag are both set, the purchase is completed
                    // directly, with no network or billing check.
                    if (BaseApplication.debugMode && ScreenUtils.purchasedFlag) {
                        PurchaseManager.onPurchaseCompleted(activity.selectedProductId);
                        return;
                    } else if (!NetworkUtil.isNetworkConnected()) {
                        String tip = activity.getApplicationContext().getString(R.string.network_try_again);
                        ToastHelper.instance.showText(tip);
                        return;
                    } else {
                        BillingManager billingManager = BillingManager.InstanceHolder.instance;
                        if (!billingManager.isReady()) {
                            ToastUtil.showToastWithDuration(activity.getString(R.string.google_service_unavailable_tip), 0);
                            return;
                        }
                        if (ProCardPurchaseManager.getInstance().getUserId() == null) {
                            activity.signIn();
                            return;
                        }
                        // The yearly product is bought as a subscription. Any other product first
                        // triggers a query of in-app purchase history, whose callback receives the
                        // selected id.
                        if (activity.selectedProductId.equals(activity.yearlyProductId)) {
                            AnalyticsHelper.logEventWithValue("Pro卡内购页_年订阅高级卡捆绑购买项", "5.2");
                            billingManager.initiatePurchase(activity, activity.selectedProductId, "subs");
                            return;
                        }
                        billingManager.queryPurchaseHistoryAsync("inapp", new AlbumMultiCallback(billingManager, new PurchaseListener(activity), activity.selectedProductId, 1));
                    }
                }
                return;
        }
    }
}
