package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Tells that the photo holds no face; its one button closes it and asks the owner to choose
 * another photo.
 */
public final class NoFaceDialog extends LoadingDialog2 {

    public interface Callback {
        void onReselect();
    }

    public final Callback callback;

    public NoFaceDialog(Context context, Callback callback) {
        super(context, context.getString(R.string.no_face_tip));
        this.callback = callback;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.reselect_photo));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            callback.onReselect();
        });
    }
}
