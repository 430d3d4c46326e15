/*
 * A LinearLayoutManager whose smooth scrolls bring the target item to the middle of the
 * RecyclerView instead of stopping at the nearest edge. smoothScrollToPosition builds a
 * CenterSmoothScroller for each request, and that scroller replaces both the distance it must
 * travel and its speed. Instant jumps through scrollToPosition keep the parent's behaviour
 * unchanged.
 */
package com.velnoza.enhancefox.view.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    @Override
    public final void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is made for each request and given the target position before it is
        // handed to startSmoothScroll.
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public static final class CenterSmoothScroller extends LinearSmoothScroller {

        // Offset that moves the view's center onto the center of the box
        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // snapPreference is ignored, so items before or after the viewport are both centred.
            // Example: with a box of 0..1000 and a view at 100..300, the box centre is 500 and the
            // view centre is 200, giving +300. Halves use integer division, so odd sizes round
            // down by up to one pixel.
            return ((boxEnd - boxStart) / 2 + boxStart) - ((viewEnd - viewStart) / 2 + viewStart);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is milliseconds per pixel, so one physical inch takes about 150 ms. At 480 dpi
            // that is 0.3125 ms per pixel, and a 1000 px scroll lasts about 312 ms.
            return 150.0f / displayMetrics.densityDpi;
        }

        public CenterSmoothScroller(Context context) {
            super(context);
        }
    }
}
