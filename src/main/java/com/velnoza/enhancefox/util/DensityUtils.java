package com.velnoza.enhancefox.util;

/** Sizes from screen.ScreenUtils, under the name these callers use. */
public final class DensityUtils {

    public static int dp2px(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return screen.ScreenUtils.getScreenWidth();
    }
}
