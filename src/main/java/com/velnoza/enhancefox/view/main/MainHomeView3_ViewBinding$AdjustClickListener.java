/*
 * Handles clicks on the cs_adjust view for the binding. Each click the debouncing base class lets
 * through is forwarded unchanged, with the view, to target.onViewClicked.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MainHomeView3_ViewBinding$AdjustClickListener extends DebouncingOnClickListener {
    public final MainHomeView3 target;

    public MainHomeView3_ViewBinding$AdjustClickListener(MainHomeView3 target) {
        this.target = target;
    }

    @Override
    public final void doClick(View p0) {
        target.onViewClicked(p0);
    }
}
