/*
 * Sends clicks on the save button to AdjustEditActivity.onViewClick with that view. The debouncing
 * base class drops repeat clicks posted in the same frame.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SaveClickListener extends DebouncingOnClickListener {
    public final AdjustEditActivity activity;

    public SaveClickListener(AdjustEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View p0) {
        activity.onViewClick(p0);
    }
}
