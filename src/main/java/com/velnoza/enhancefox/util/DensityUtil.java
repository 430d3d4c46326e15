package com.velnoza.enhancefox.util;

/** dp to pixel conversion of screen.ScreenUtils, under the name these callers use. */
public final class DensityUtil {

    public static int dpToPx(float dp) {
        return screen.ScreenUtils.dpToPx(dp);
    }
}
