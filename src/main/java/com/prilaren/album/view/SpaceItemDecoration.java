/*
 * Grid spacing: splits space across the columns so each item gives up the same total width, and
 * puts space above each item.
 */
package com.prilaren.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int space;

    public SpaceItemDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // spanCount must be nonzero. With spanCount 3 and space 30, the columns get left/right
        // offsets of 0/20, 10/10 and 20/0.
        int spaceColumn = itemPosition % spanCount;
        outRect.left = (int) (spaceColumn * (float) space / spanCount);
        outRect.right = space - (int) ((spaceColumn + 1) * (float) space / spanCount);
        // A view no longer in the adapter reports position -1, and its top offset is not set.
        if (itemPosition >= 0) {
            outRect.top = space;
        }
    }
}
