/*
 * Adds spacing around the items of a two-column grid that follows a single header at adapter
 * position 0. It splits each horizontal gap so both columns keep equal widths, and mirrors the
 * split for right-to-left layouts or when reversed is set.
 */
package com.velnoza.enhancefox.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import format.DateFormatUtils;

public class GridHeaderItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount = 2;
    public boolean reversed;

    public GridHeaderItemDecoration(int spacing) {
        this.spacing = spacing;
        this.reversed = false;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Shifts by one so the header becomes -1 and gets only a top gap.
        int position = parent.getChildAdapterPosition(view) - 1;

        if (position < 0) {
            outRect.top = spacing;
            return;
        }

        int column = position % spanCount;
        if (reversed) {
            if(DateFormatUtils.isRtl()){
                outRect.left = spacing * (column + 1) / spanCount;
                outRect.right = spacing - spacing * column / spanCount;
            }else {
                outRect.left = spacing - spacing * column / spanCount;
                outRect.right = spacing * (column + 1) / spanCount;
            }
        } else {
            if(DateFormatUtils.isRtl()){
                outRect.left = spacing - spacing * (column + 1) / spanCount;
                outRect.right = spacing * column / spanCount;
            }else {
                // With spacing 30, column 0 gets left 0 and right 15 and column 1 gets left 15 and
                // right 0, so each column loses 15 and the middle gap is 30.
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing - spacing * (column + 1) / spanCount;
            }
        }
        // Only the first row gets a top gap, while every item gets a bottom one, so rows end up
        // exactly spacing apart.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
