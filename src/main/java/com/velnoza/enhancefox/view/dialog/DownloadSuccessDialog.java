/*
 * Shows a one-button message built by LoadingDialog2's createMessageView; the button dismisses the
 * dialog and then calls the optional callback.
 */
package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Tells that the shared photos are saved; its button closes it and tells the callback.
 */
public final class DownloadSuccessDialog extends LoadingDialog2 {
    public interface DownloadSuccessCallback {
        void onConfirm();
    }

    public final DownloadSuccessCallback callback;

    public DownloadSuccessDialog(Context context, int messageRes, DownloadSuccessCallback callback) {
        // The message resource is turned into text before it is passed to LoadingDialog2.
        super(context, context.getString(messageRes));
        this.callback = callback;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        // Dismisses before calling onConfirm, so the callback runs with the dialog already closed;
        // with a null callback the button only closes it.
        buttons[0].setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }
}
