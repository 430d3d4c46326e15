package userstate;

import com.velnoza.enhancefox.manager.PurchaseManager;

public final class ScreenUtils {
    /** Debug switch: complete a purchase locally. Off; only read where debugMode is on. */
    public static boolean purchasedFlag = false;

    /** The user's Pro state, as PurchaseManager knows it. */
    public static boolean isPro() {
        return PurchaseManager.isPro();
    }
}
