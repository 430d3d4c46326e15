/*
 * Forwards taps on the rl_server_mode tab to the dialog's onViewClicked, which picks its branch by
 * view id; the ButterKnife base class drops quick repeat taps.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class QueryModelVideoDialogView_ViewBinding$ServerModeClickListener extends DebouncingOnClickListener {
    public final QueryModelVideoDialogView target;

    public QueryModelVideoDialogView_ViewBinding$ServerModeClickListener(QueryModelVideoDialogView target) {
        super();

        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
