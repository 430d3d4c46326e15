package screen;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.velnoza.enhancefox.R;

public final class ScreenUtils {
    /** Styleable of the before/after contrast views: index 0 is the right image, 1 the left. */
    public static final int[] CONTRAST_VIEW_ATTRS = R.styleable.ContrastViewAttrs;

    /** Debug switches; only read where BaseApplication.debugMode is on, except the feature ones. */
    public static boolean debugResetPurchase = false;
    public static boolean showLog = false;
    public static boolean angleEnabled = true;
    public static boolean serverEnabled = true;

    /** Taps closer together than this are "fast" and dropped. */
    public static final long FAST_CLICK_MS = 500L;
    public static final long CLICK_MAX_MS = 300L;

    public static long lastClickTime;
    public static long lastIntervalTime;

    public static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Rounds to the nearest pixel: 10dp at density 2.625 gives 26.25 + 0.5, so 26. */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    /** A screen whose shorter side is under 360dp. */
    public static boolean isSmallScreen() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density < 360f;
    }

    /** True when the previous tap was under FAST_CLICK_MS ago; every call counts as a tap. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /** The opposite of isFastClick: a tap that may be handled. */
    public static boolean isAvailable() {
        return !isFastClick();
    }

    /** True, and restarts the interval, when at least intervalMs passed since the last true answer. */
    public static boolean isIntervalElapsed(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastIntervalTime < intervalMs) {
            return false;
        }
        lastIntervalTime = now;
        return true;
    }

    /** A touch that moved under 10dp and lasted under CLICK_MAX_MS from downTime (currentTimeMillis). */
    public static boolean isClick(float downX, float downY, float upX, float upY, long downTime) {
        float slop = dp2px(10f);
        return Math.abs(upX - downX) < slop && Math.abs(upY - downY) < slop
                && System.currentTimeMillis() - downTime < CLICK_MAX_MS;
    }
}
