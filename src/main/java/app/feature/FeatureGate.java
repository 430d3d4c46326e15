/*
 * Small static checks around the warning dialog helper and the purchase plan.
 */
package app.feature;

import android.content.Context;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.PurchaseManager;

import app.lifecycle.WarningDialogHelper;
import app.util3.LanguageUtil;

public class FeatureGate {

    public static void prepare() {
        WarningDialogHelper.scheduleHide();
    }

    /**
     * True only when the helper has a player and the one-time plan check passes; otherwise false.
     */
    public static boolean isReady() {
        if (WarningDialogHelper.player != null) {
            Context context = BaseApplication.appContext;
            int languageType = LanguageUtil.languageType;
            return PurchaseManager.isOneTimePlan();
        }
        return false;
    }
}
