package util;

import app.util3.LanguageUtil;

public final class AppStoreUtil {

    /** Opens the app's store page (the web page where no store app is installed). */
    public static void openRating(String packageName) {
        LanguageUtil.openMarketSafely(packageName);
    }
}
