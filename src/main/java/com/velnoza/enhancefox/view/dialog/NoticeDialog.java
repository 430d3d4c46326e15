package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * A notice: the message set with setMessage and a button that closes it.
 */
public final class NoticeDialog extends LoadingDialog2 {

    public NoticeDialog(Context context) {
        super(context);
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
