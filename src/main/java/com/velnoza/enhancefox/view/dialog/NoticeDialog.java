package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * The notice that a share code has expired (BaseActivity's share-code dialogs), with a button that closes it.
 */
public final class NoticeDialog extends LoadingDialog2 {

    public NoticeDialog(Context context) {
        super(context, context.getString(R.string.code_expired_tips));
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
