/*
 * Shows a wait notice with one cancel button that closes the dialog and then calls the listener's
 * cancel, if a listener was given.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

/** Wait notice with a cancel button; the listener hears the cancel. */
public class WaitDialog extends LoadingDialog2 {

    public interface WaitDialogListener {
        void cancel();
    }

    public final WaitDialogListener listener;

    public WaitDialog(Context context) {
        // Without a listener, cancel only closes the dialog.
        this(context, null);
    }

    public WaitDialog(Context context, WaitDialogListener listener) {
        super(context, context.getString(R.string.Please_wait_for_moment));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            // Dismiss comes first, so the dialog is already closing when listener.cancel runs.
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
    }
}
