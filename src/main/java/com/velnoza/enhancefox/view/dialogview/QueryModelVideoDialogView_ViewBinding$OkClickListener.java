/*
 * Forwards taps on the OK button to the dialog's onViewClicked, which picks its branch by view id;
 * the ButterKnife base class drops quick repeat taps.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class QueryModelVideoDialogView_ViewBinding$OkClickListener extends DebouncingOnClickListener {
    public final QueryModelVideoDialogView target;

    public QueryModelVideoDialogView_ViewBinding$OkClickListener(QueryModelVideoDialogView target) {
        super();

        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
