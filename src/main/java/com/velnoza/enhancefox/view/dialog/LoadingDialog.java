package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * The spinner shown while a job runs, with its progress under it. Given a callback, it also has a
 * close button: the button closes it and tells onClose, and every dismissal tells onDismiss.
 */
public final class LoadingDialog extends LoadingDialog2 {
    public interface Callback {
        void onClose();

        default void onDismiss() {
        }
    }

    public final Callback callback;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        if (callback != null) {
            setOnDismissListener(d -> callback.onDismiss());
        }
    }

    @Override
    public View createView() {
        View content = super.createView();
        if (callback != null) {
            TextView close = new TextView(context);
            close.setGravity(Gravity.CENTER);
            close.setText(R.string.cancel);
            close.setOnClickListener(v -> {
                dismiss();
                callback.onClose();
            });
            ((LinearLayout) content).addView(close);
        }
        return content;
    }

    /** Shows progress, a fraction from 0 to 1, as a percentage. */
    public void setProgress(float progress) {
        setMessage((int) (progress * 100) + "%");
    }
}
