package util;

import app.util3.LanguageUtil;

public final class MarketUtil {

    /** Opens the app's store page (the web page where no store app is installed). */
    public static void openStore(String packageName) {
        LanguageUtil.openMarketSafely(packageName);
    }
}
