package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** Tips on the photos that enhance best: a clear, lit, front-facing face; its button closes it. */
public final class FaceTipsDialog extends LoadingDialog2 {

    public FaceTipsDialog(Context context) {
        super(context, context.getString(R.string.face_tips_content));
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
    }
}
