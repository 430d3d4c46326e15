package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click2.ViewActionClickListener;

/**
 * Asks whether to stop the processing under way. Confirming tells the listener and closes the
 * dialog; the other button lets the listener go on waiting (the listener closes the dialog).
 */
public class AlbumSLDialog extends LoadingDialog2 {

    public interface AlbumSLDialogListener {
        /** The user confirms stopping. */
        void onConfirm();

        /** The user keeps waiting. */
        void onContinue();
    }

    public AlbumSLDialogListener listener;

    public AlbumSLDialog(Context context, AlbumSLDialogListener listener) {
        super(context, context.getString(R.string.task_cancel_tip));
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            if (listener != null) {
                listener.onContinue();
            } else {
                dismiss();
            }
        });
        buttons[1].setOnClickListener(new ViewActionClickListener(this, 11));
    }
}
