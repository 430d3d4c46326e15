package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.base.BaseDialog;

/**
 * Loading dialog: a spinner over an optional message. The back key and outside touches do not
 * close it; the caller dismisses it when its work is done. Many dialogs extend it and replace
 * createView with their own content.
 */
public class LoadingDialog2 extends BaseDialog<LoadingDialog2> {

    /** Closing actions of dialogs that leave closing to their owner. */
    public interface Listener {
        void onCloseClick();
    }

    /** Told when a dialog is to be dismissed by its owner. */
    public interface DismissListener {
        void onDismiss();
    }

    /** Told when the user confirms a dialog. */
    public interface Callback {
        void onConfirm();
    }

    public String message;
    public TextView messageView;

    public LoadingDialog2(Context context) {
        this(context, null);
    }

    public LoadingDialog2(Context context, String message) {
        super(context);
        this.message = message;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListeners.INSTANCE);
    }

    @Override
    public View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setMessage(message);
        return layout;
    }

    @Override
    public void bindListeners() {
    }

    /** Shows text under the spinner; null or empty hides the text. */
    public void setMessage(String text) {
        message = text;
        if (messageView != null) {
            messageView.setText(text);
            messageView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
