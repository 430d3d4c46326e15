/*
 * A two-button confirmation built on LoadingDialog2: createView passes cancel and then confirm to
 * createMessageView, and bindListeners wires buttons[0] and buttons[1] in that same order.
 */
package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** Asks whether to stop the running job: cancel closes it, confirm closes it and tells the listener. */
public final class FinishConfirmDialog extends LoadingDialog2 {
    public interface Listener {
        void onConfirm();
    }

    public final Listener listener;

    public FinishConfirmDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.task_cancel_tip));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
        // dismiss runs before onConfirm, so the dialog is already closing when the listener acts
        // on the confirmation.
        buttons[1].setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
    }
}
