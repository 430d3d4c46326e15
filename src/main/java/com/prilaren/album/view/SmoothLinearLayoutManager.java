/*
 * LinearLayoutManager that prints and swallows index errors during layout and argument errors
 * during prefetch, smooth-scrolls through one reused PositionSmoothScroller, and can switch off
 * scrolling on both axes through scrollEnabled.
 */
package com.prilaren.album.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public PositionSmoothScroller scroller;
    public boolean scrollEnabled = true;

    public SmoothLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the layout pass is printed and dropped, so this pass
        // ends early instead of propagating to the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // An IllegalArgumentException here is printed and ignored, leaving the registry with
        // whatever it already holds.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller is made once from the RecyclerView's context and given a new target on
        // every call.
        if (scroller == null) {
            scroller = new PositionSmoothScroller(recyclerView.getContext());
        }
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public final boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public final boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
