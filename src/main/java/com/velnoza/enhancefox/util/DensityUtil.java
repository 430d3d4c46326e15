package com.velnoza.enhancefox.util;

/** dp to pixel conversion of screen.ScreenUtils, under the name these callers use. */
public final class DensityUtil {

    public static int dp2px(float dp) {
        return screen.ScreenUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return screen.ScreenUtils.dpToPx(dp);
    }
}
