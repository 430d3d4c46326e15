package com.velnoza.enhancefox.view;

import android.view.View;

/** The OK button of the model help dialog. */
public final class OkClickListener implements View.OnClickListener {
    public final QueryModelDialogView view;

    public OkClickListener(QueryModelDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onOkClicked(v);
    }
}
