/*
 * Reports both lists as holding zero items, so DiffUtil finds nothing to compare and the
 * per-position methods below are not called.
 */
package com.velnoza.enhancefox.util;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

public class AlbumDiffCallBack extends DiffUtil.Callback {

    @Override
    public int getOldListSize() {
        return 0;
    }

    @Override
    public int getNewListSize() {
        return 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // throw null raises a NullPointerException if this is ever reached.
        throw null;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        throw null;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        throw null;
    }
}
