package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Offers to open photos shared with a code: the accept button closes it and tells the callback,
 * cancel only closes it.
 */
public final class InviteDialog extends LoadingDialog2 {
    public interface InviteCallback {
        void onAccept();
    }

    public final InviteCallback callback;
    public final int acceptRes;

    public InviteDialog(Context context, int messageRes, int acceptRes, InviteCallback callback) {
        super(context, context.getString(messageRes));
        this.acceptRes = acceptRes;
        this.callback = callback;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(acceptRes));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
        buttons[1].setOnClickListener(v -> {
            dismiss();
            callback.onAccept();
        });
    }
}
