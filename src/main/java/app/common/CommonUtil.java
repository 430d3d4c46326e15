package app.common;

/**
 * Debug switches of the purchase pages. debugPurchase is off in every build and no setting turns it
 * on, so a purchase always goes through billing.
 */
public final class CommonUtil {
    public static final boolean debugPurchase = false;

    private CommonUtil() {
    }
}
