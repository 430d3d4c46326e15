package com.velnoza.enhancefox.view;

import android.view.View;

/** A tap on the whole-contrast guide closes it. */
public final class EditWholeGuideClickListener implements View.OnClickListener {
    public final EditWholeContrastGuideView view;

    public EditWholeGuideClickListener(EditWholeContrastGuideView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onGuideClick(v);
    }
}
