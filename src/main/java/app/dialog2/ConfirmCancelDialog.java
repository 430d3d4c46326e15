/*
 * A stop-conversion dialog whose two buttons close it and then tell the Listener, so it needs a
 * non-null listener.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

/**
 * Asks whether to stop a running conversion: confirm tells onConfirm, the other button
 * onCancel. Both close the dialog first.
 */
public class ConfirmCancelDialog extends LoadingDialog2 {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Never null-checked in bindListeners; a null listener fails on the first click.
     */
    public final Listener listener;

    public ConfirmCancelDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.task_cancel_tip));
        this.listener = listener;
    }

    @Override
    public View createView() {
        // The handlers below treat buttons[0] as cancel and buttons[1] as confirm, the order the
        // labels are given here.
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        // Dismiss runs before the listener, so the listener sees the dialog already closing.
        buttons[0].setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
    }
}
