package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so a repeat click on back arriving before the previous one is handled is ignored;
 * handled clicks go to onViewClicked.
 */
public final class BackClickListener extends DebouncingOnClickListener {
    public final AboutUsActivity activity;

    public BackClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
        activity.onViewClicked(v);
    }
}
