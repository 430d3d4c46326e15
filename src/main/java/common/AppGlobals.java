package common;

import android.os.SystemClock;

/** Switches and the tap throttle of the album editors. */
public final class AppGlobals {
    /** Whether the angle (multi-model) mode is offered. */
    public static boolean angleModeEnabled = true;
    /** Debug switch: show the processing log view. */
    public static boolean showDebugLog;

    /** Taps closer together than this are dropped. */
    public static final long FAST_CLICK_MS = 500L;
    public static long lastClickTime;

    private AppGlobals() {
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
