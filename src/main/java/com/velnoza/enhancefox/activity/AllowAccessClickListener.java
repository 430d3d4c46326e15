/*
 * Click listener for the album's allow-access view that calls onClickRlAllowAccess. The debouncing
 * base class drops repeat clicks posted in the same frame.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AllowAccessClickListener extends DebouncingOnClickListener {
    public final AlbumActivity activity;

    public AllowAccessClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View p0) {
        activity.onClickRlAllowAccess();
    }
}
