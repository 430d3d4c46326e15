/*
 * A back-confirmation dialog whose two buttons each close it first and then tell the Callback
 * given at construction.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Asks before going back: confirm tells onConfirm, cancel tells onBackPressed.
 */
public class BackPressDialog extends LoadingDialog2 {
    public interface Callback {
        void onBackPressed();
        void onConfirm();
    }

    /**
     * Must be non-null; both buttons call it without a check.
     */
    public final Callback callback;

    public BackPressDialog(Context context, Callback callback) {
        super(context, context.getString(R.string.back_confirm_tips));
        this.callback = callback;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        // Dismissing first means the dialog is already closing when the callback runs.
        buttons[0].setOnClickListener(v -> {
            dismiss();
            callback.onBackPressed();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
    }
}
