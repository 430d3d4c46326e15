package com.velnoza.enhancefox.util;

/** Sizes from screen.ScreenUtils, under the name these callers use. */
public final class DisplayUtils {

    public static int dpToPx(float dp) {
        return screen.ScreenUtils.dpToPx(dp);
    }

    public static int getScreenWidth() {
        return screen.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return screen.ScreenUtils.getScreenHeight();
    }
}
