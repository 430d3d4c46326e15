package com.velnoza.enhancefox.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on bt_de_scratch_add and cv_de_scratch to target.onViewClicked with the clicked view.
 */
public final class MainHomeView3_ViewBinding$DeScratchAddClickListener extends DebouncingOnClickListener {
    public final MainHomeView3 target;

    public MainHomeView3_ViewBinding$DeScratchAddClickListener(MainHomeView3 target) {
        this.target = target;
    }

    @Override
    public final void doClick(View p0) {
        target.onViewClicked(p0);
    }
}
