/*
 * Handles clicks on rl_animator_module, not on the cv_animator_module card. Clicks that pass the
 * debouncing base class reach target.onViewClicked with the clicked view.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MainHomeView3_ViewBinding$AnimatorModuleClickListener extends DebouncingOnClickListener {
    public final MainHomeView3 target;

    public MainHomeView3_ViewBinding$AnimatorModuleClickListener(MainHomeView3 target) {
        this.target = target;
    }

    @Override
    public final void doClick(View p0) {
        target.onViewClicked(p0);
    }
}
