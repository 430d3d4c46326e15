/*
 * Handles clicks on cs_adjust3, a view the target keeps no field for. Clicks that pass the
 * debouncing base class reach target.onViewClicked with the clicked view.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MainHomeView3_ViewBinding$Adjust3ClickListener extends DebouncingOnClickListener {
    public final MainHomeView3 target;

    public MainHomeView3_ViewBinding$Adjust3ClickListener(MainHomeView3 target) {
        this.target = target;
    }

    @Override
    public final void doClick(View p0) {
        target.onViewClicked(p0);
    }
}
