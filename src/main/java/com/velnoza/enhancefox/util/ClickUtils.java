package com.velnoza.enhancefox.util;

/** The repeated-click guard of screen.ScreenUtils, under the name these callers use. */
public final class ClickUtils {

    public static boolean isFastClick() {
        return screen.ScreenUtils.isFastClick();
    }
}
