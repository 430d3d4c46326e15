package display;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;

/** Screen size and dp to pixel conversion, plus the tap throttle of the result screens. */
public final class ScreenUtils {
    /** Debug switch: show processing details on the result screens. */
    public static boolean showDebugInfo;

    /** Taps closer together than this are dropped. */
    public static final long FAST_CLICK_MS = 500L;
    public static long lastClickTime;

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Rounds to the nearest pixel: 10dp at density 2.625 gives 26. */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** True when the previous accepted tap was under FAST_CLICK_MS ago. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
