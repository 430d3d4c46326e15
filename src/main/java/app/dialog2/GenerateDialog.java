/*
 * Message dialog whose text comes from a string resource id, with one cancel button; neither the
 * button nor the back key closes it, and both report to the callback instead.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Progress of making a music album; cancel tells onCancelClick, the back key onBackPressed.
 */
public class GenerateDialog extends LoadingDialog2 {
    public interface Callback {
        void onCancelClick();
        void onBackPressed();
    }

    public final Callback callback;

    public GenerateDialog(Context context, int message, Callback callback) {
        super(context, context.getString(message));
        this.callback = callback;
        // Replaces the base's back-blocking listener. Back is reported only on key-up, so one
        // press calls onBackPressed once, and returning true on both down and up keeps the dialog
        // open; other keys pass through.
        setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                callback.onBackPressed();
            }
            return keyCode == android.view.KeyEvent.KEYCODE_BACK;
        });
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            callback.onCancelClick();
        });
    }

    /** Shows the progress text under the message. */
    public void setProgressText(String text) {
        // setMessage also stores the text in message, so a call made before createView still shows
        // once the view is built.
        setMessage(context.getString(R.string.dialog_ms_generate_content) + "\n" + text);
    }
}
