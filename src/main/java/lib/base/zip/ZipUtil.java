package lib.base.zip;

import app.util3.ClipboardUtil;
import app.util3.NetworkUtil;

/** Small helpers of the base library as the activities call them; each goes to the app's own helper. */
public final class ZipUtil {
    private ZipUtil() {
    }

    public static int dp2px(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkConnected();
    }

    public static String getClipboardText() {
        return ClipboardUtil.getClipboardText();
    }

    public static void clearClipboard() {
        ClipboardUtil.clearClipboard();
    }

    /** Logs an event; version names the app version that added it. */
    public static void logEvent(String event, String version) {
        analytics.Analytics.logEvent(event, version);
    }
}
