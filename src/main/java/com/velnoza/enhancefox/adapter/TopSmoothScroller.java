package com.velnoza.enhancefox.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that snaps the target item to the start (top) of the list.
 */
public class TopSmoothScroller extends LinearSmoothScroller {
    /**
     * Snaps the target to the start of the list on both axes.
     */
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }

    @Override
    public int getHorizontalSnapPreference() {
        // -1 is the value of SNAP_TO_START, so horizontal scrolls also align the target with the
        // start edge.
        return -1;
    }
}
