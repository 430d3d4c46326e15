package dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * An upload in progress: a title, the percentage and a cancel button. Cancel closes it and tells
 * the listener (onDownload), which asks whether to stop; the back key goes to onBackPressed.
 */
public class UploadProgressDialog extends LoadingDialog2 {
    public interface DialogListener {
        void onDownload();

        void onBackPressed();
    }

    public final DialogListener listener;
    /** The percentage line; made up front so that it can be written before the dialog shows. */
    public final TextView progressText;

    public UploadProgressDialog(Context context, int titleRes, DialogListener listener) {
        super(context, context.getString(titleRes));
        this.listener = listener;
        progressText = new TextView(context);
        progressText.setGravity(android.view.Gravity.CENTER);
        setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                listener.onBackPressed();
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
            listener.onDownload();
        });
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }
}
