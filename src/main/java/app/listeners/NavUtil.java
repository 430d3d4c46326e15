package app.listeners;

import android.app.Activity;

import android.content.Intent;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.BillingExperiment;
import com.velnoza.enhancefox.manager.PurchaseManager;

import java.util.List;

/**
 * Opens the purchase page (the user's BillingExperiment variant) from the many places that offer
 * it; from names the place for the page's statistics (the "isFrom" extra).
 */
public final class NavUtil {

    private NavUtil() {
    }

    public static void startTargetActivity(Activity activity, String from) {
        Intent intent = new Intent(activity, BillingExperiment.getInstance().getActivityClass());
        intent.putExtra("isFrom", from);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
    }

    public static void openPurchase(Activity activity, String from) {
        startTargetActivity(activity, from);
    }

    public static void openGuide(Activity activity, String from) {
        startTargetActivity(activity, from);
    }

    /** Asks the store for the user's one-time purchases of the given products. */
    public static void requestPermissions(Activity activity, List<String> productIds) {
        PurchaseManager.queryPurchases("inapp", productIds, null);
    }
}
