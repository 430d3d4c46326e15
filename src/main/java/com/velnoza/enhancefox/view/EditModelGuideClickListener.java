package com.velnoza.enhancefox.view;

import android.view.View;

/** A tap on the model-choice guide closes it. */
public final class EditModelGuideClickListener implements View.OnClickListener {
    public final EditModelChoiceGuideView view;

    public EditModelGuideClickListener(EditModelChoiceGuideView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onGuideClick(v);
    }
}
