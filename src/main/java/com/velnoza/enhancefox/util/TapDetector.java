package com.velnoza.enhancefox.util;

/** The tap test of screen.ScreenUtils.isClick, under the name these callers use. */
public final class TapDetector {

    public static boolean isTap(float downX, float downY, float upX, float upY, long downTime) {
        return screen.ScreenUtils.isClick(downX, downY, upX, upY, downTime);
    }
}
