package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Asks before deleting; delete tells the listener, which closes the dialog; cancel closes it.
 */
public class ConfirmDeleteDialog extends LoadingDialog2 {
    public app.dialog.base.BaseDialog.ConfirmListener listener;

    public ConfirmDeleteDialog(Context context, String message) {
        super(context, message);
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
        buttons[1].setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            } else {
                dismiss();
            }
        });
    }
}
