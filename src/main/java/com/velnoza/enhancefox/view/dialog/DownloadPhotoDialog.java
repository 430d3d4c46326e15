package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * A transfer in progress: the title, the percentage and a cancel button. Cancel closes it and
 * tells the listener (onCancelClick), which asks whether to stop; the back key goes to onClose.
 */
public final class DownloadPhotoDialog extends LoadingDialog2 {
    public interface ProgressListener {
        void onCancelClick();

        void onClose();
    }

    public final ProgressListener listener;
    /** The percentage line; made up front so that it can be written before the dialog shows. */
    public final TextView progressText;

    public DownloadPhotoDialog(Context context, int titleRes, ProgressListener listener) {
        super(context, context.getString(titleRes));
        this.listener = listener;
        progressText = new TextView(context);
        progressText.setGravity(Gravity.CENTER);
        setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                listener.onClose();
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    @Override
    public View createView() {
        View content = createMessageView(message, context.getString(R.string.cancel));
        ((LinearLayout) content).addView(progressText, 1);
        return content;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            listener.onCancelClick();
        });
    }

    /** Shows the percentage, e.g. "45%". */
    public void setProgress(String text) {
        progressText.setText(text);
    }
}
