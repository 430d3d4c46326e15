/*
 * LinearSmoothScroller with a fixed time per pixel that is scaled by screen density.
 */
package com.prilaren.album.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class PositionSmoothScroller extends LinearSmoothScroller {

    public PositionSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel; at 480 dpi this is 0.625, so a 1000 px scroll takes about 625
        // ms.
        return 300f / displayMetrics.densityDpi;
    }

    @Override
    public final int getHorizontalSnapPreference() {
        return super.getHorizontalSnapPreference();
    }
}
