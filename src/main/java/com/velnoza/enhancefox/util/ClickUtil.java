package com.velnoza.enhancefox.util;

/** The repeated-click guard of screen.ScreenUtils, under the name these callers use. */
public final class ClickUtil {

    public static boolean isFastClick() {
        return screen.ScreenUtils.isFastClick();
    }

    /** The opposite of isFastClick: a tap that may be handled. */
    public static boolean isValidClick() {
        return !screen.ScreenUtils.isFastClick();
    }

    /** Forgets the last tap, so the next one is never taken for a repeat. */
    public static void reset() {
        screen.ScreenUtils.lastClickTime = 0L;
    }
}
