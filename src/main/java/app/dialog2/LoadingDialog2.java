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
        void dismissDialog();

        default void onCloseClick() {
            dismissDialog();
        }
    }

    /** Told when a button of a dialog is clicked. */
    public interface DismissListener {
        void onClick();
    }

    /** Told when the user confirms a dialog. */
    public interface Callback {
        void onConfirm();
    }

    public String message;
    public TextView messageView;
    /** The buttons that createMessageView made, in the order of their texts. */
    public TextView[] buttons;
    /** Told about the click of SwitchedClickListener kind 26, after the dialog closes. */
    public View.OnClickListener actionListener;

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

    /**
     * Content of the message dialogs that extend this one: the message over a row of buttons
     * with the given texts (a null text leaves its button out, keeping the order).
     */
    protected View createMessageView(CharSequence text, CharSequence... buttonTexts) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setPadding(pad, pad, pad, pad / 2);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF222222);
        messageView.setText(text);
        layout.addView(messageView);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        buttons = new TextView[buttonTexts.length];
        for (int i = 0; i < buttonTexts.length; i++) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, pad / 2, 0, pad / 2);
            button.setText(buttonTexts[i]);
            button.setVisibility(buttonTexts[i] == null ? View.GONE : View.VISIBLE);
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            buttons[i] = button;
        }
        layout.addView(row);
        return layout;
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
