package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.listener.DialogCallback;

import app.dialog2.LoadingDialog2;

/**
 * Asks whether to stop a transfer. Each button closes the dialog: cancel goes on with the
 * transfer (callback.cancel), confirm stops it (callback.onConfirm).
 */
public final class CancelDownloadDialog extends LoadingDialog2 {
    public final DialogCallback callback;

    public CancelDownloadDialog(Context context, int messageRes, DialogCallback callback) {
        super(context, context.getString(messageRes));
        this.callback = callback;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            callback.cancel();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
    }
}
