package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import listener2.CancellableTask;

/**
 * A question with confirm and cancel buttons. Confirming runs the task's execute, the callback
 * and the listener that are set; cancelling runs the task's cancel and the listener's. Both close
 * the dialog.
 */
public class ConfirmDialog extends LoadingDialog2 {

    public static final int DEFAULT_STYLE = 0;
    public static final int CODE = 0;

    public interface Listener {
        /** Told when the question is confirmed; a listener that answers only the cancel (n_2's) keeps this. */
        default void onConfirm() {
        }

        /** Told when the question is cancelled; most listeners only care about the confirm. */
        default void cancel() {
        }
    }

    public final int confirmText;
    public final int cancelText;
    public CancellableTask task;
    public Callback callback;
    public Listener listener;

    public ConfirmDialog(Context context, String content) {
        super(context, content);
        this.confirmText = R.string.confirm;
        this.cancelText = R.string.cancel;
    }

    public ConfirmDialog(Context context, int content, CancellableTask task) {
        this(context, content, R.string.confirm, R.string.cancel, task);
    }

    public ConfirmDialog(Context context, int content, int confirmText, int cancelText, CancellableTask task) {
        super(context, context.getString(content));
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.task = task;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(cancelText), context.getString(confirmText));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            if (task != null) {
                task.cancel();
            }
            if (listener != null) {
                listener.cancel();
            }
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            if (task != null) {
                task.execute();
            }
            if (callback != null) {
                callback.onConfirm();
            }
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
