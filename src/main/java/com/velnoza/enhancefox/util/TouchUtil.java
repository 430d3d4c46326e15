package com.velnoza.enhancefox.util;

/** The tap test of screen.ScreenUtils, under the name these callers use. */
public final class TouchUtil {

    public static boolean isClick(float downX, float downY, float upX, float upY, long downTime) {
        return screen.ScreenUtils.isClick(downX, downY, upX, upY, downTime);
    }
}
