/*
 * Asks a yes-or-no question through LoadingDialog2: createView lays out a decline button and a
 * confirm button, and bindListeners makes each one dismiss the dialog and then call the matching
 * DialogCallback method.
 */
package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.listener.DialogCallback;

import app.dialog2.LoadingDialog2;

/**
 * A question with a confirming and a declining button (by default confirm and cancel); each
 * closes the dialog and tells the callback.
 */
public final class UploadFailDialog extends LoadingDialog2 {
    public final DialogCallback callback;
    public final int confirmRes;
    public final int cancelRes;

    public UploadFailDialog(Context context, int messageRes, DialogCallback callback) {
        // The short form uses the standard confirm and cancel labels.
        this(context, messageRes, R.string.confirm, R.string.cancel, callback);
    }

    public UploadFailDialog(Context context, int messageRes, int confirmRes, int cancelRes, DialogCallback callback) {
        super(context, context.getString(messageRes));
        this.confirmRes = confirmRes;
        this.cancelRes = cancelRes;
        this.callback = callback;
    }

    @Override
    public View createView() {
        // The decline label comes first and the confirm label second, matching the indices that
        // bindListeners uses.
        return createMessageView(message, context.getString(cancelRes), context.getString(confirmRes));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            // The callback is called without a null check, so the constructor needs a non-null
            // one.
            callback.cancel();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
    }
}
