/*
 * Spaces the cells of a RecyclerView grid in which each item fills one column and columns are
 * counted as adapter position modulo spanCount. Each cell's left and right insets add up to about
 * spacing × (spanCount − 1) / spanCount, so every column is the same width. Each gap between two
 * columns is one full spacing. The first row gets a top inset, and every cell gets a bottom inset.
 */
package com.velnoza.enhancefox.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean reverse;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        reverse = false;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Views that have no adapter position, such as a removed item still animating out, keep
        // whatever outRect already holds.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // spanCount must be non-zero here, or the modulo throws ArithmeticException.
        int column = position % spanCount;
        if (reverse) {
            // In reverse mode both outer edges get a full spacing; with spanCount 3 and spacing
            // 30, columns get left/right 30/10, 20/20 and 10/30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets a top gap, because every row's bottom inset already
            // separates it from the row below.
            if (position < spanCount) { 
                outRect.top = spacing;
            }
            outRect.bottom = spacing; 
        } else {
            // With spanCount 3 and spacing 30, columns get left/right 0/20, 10/10 and 20/0, so
            // each inner gap totals 30 and the outer edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position < spanCount) { 
                outRect.top = spacing;
            }
            outRect.bottom = spacing; 
        }
    }
}
