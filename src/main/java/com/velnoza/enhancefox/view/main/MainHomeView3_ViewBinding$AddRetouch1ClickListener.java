/*
 * Handles clicks on bt_add_retouch_1 for the binding. Each click the debouncing base class lets
 * through reaches target.onViewClicked together with the view that was clicked.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MainHomeView3_ViewBinding$AddRetouch1ClickListener extends DebouncingOnClickListener {
    public final MainHomeView3 target;

    public MainHomeView3_ViewBinding$AddRetouch1ClickListener(MainHomeView3 target) {
        this.target = target;
    }

    @Override
    public final void doClick(View p0) {
        target.onViewClicked(p0);
    }
}
