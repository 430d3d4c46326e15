package ui;

import android.app.Activity;

import app.listeners.NavUtil;

/** Opens the purchase page; from names the place it was opened from (the "isFrom" extra). */
public final class PurchaseLauncher {

    public static void launch(Activity activity, String from) {
        NavUtil.openPurchase(activity, from);
    }
}
