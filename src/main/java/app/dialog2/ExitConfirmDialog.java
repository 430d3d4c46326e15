package app.dialog2;

import android.content.Context;
import android.view.View;

import app.dialog.base.BaseDialog;

/**
 * A message with two buttons. Callers hand each button its action under the name that fits
 * their use; an action left null is skipped. The first button runs onRetry, confirmAction,
 * retryListener and confirmListener; the second runs onExit, callback, j, exitListener,
 * cancelAction, dismissCallback and cancelListener. A button with no action set closes the
 * dialog.
 */
public class ExitConfirmDialog extends LoadingDialog2 {

    /** Told by the owner's click dispatchers when the confirm button is used. */
    public interface ConfirmListener {
        void onConfirm();

        void onButtonClick();
    }

    public final String firstText;
    public final String secondText;

    public ConfirmListener listener;

    public DismissListener onRetry;
    public BaseDialog.ConfirmListener confirmAction;
    public BaseDialog.Callback retryListener;
    public DismissListener confirmListener;

    public DismissListener onExit;
    public DismissListener callback;
    public DismissListener j;
    public DismissListener exitListener;
    public DismissListener cancelAction;
    public DismissListener dismissCallback;
    public Listener cancelListener;

    public ExitConfirmDialog(Context context, String message, String firstText, String secondText) {
        super(context, message);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public View createView() {
        return createMessageView(message, firstText, secondText);
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> onFirstClick());
        buttons[1].setOnClickListener(v -> onSecondClick());
    }

    private void onFirstClick() {
        boolean handled = false;
        if (onRetry != null) { onRetry.onClick(); handled = true; }
        if (confirmAction != null) { confirmAction.onConfirm(); handled = true; }
        if (retryListener != null) { retryListener.onConfirm(); handled = true; }
        if (confirmListener != null) { confirmListener.onClick(); handled = true; }
        if (!handled) {
            dismiss();
        }
    }

    private void onSecondClick() {
        boolean handled = false;
        for (DismissListener action : new DismissListener[] {onExit, callback, j, exitListener, cancelAction, dismissCallback}) {
            if (action != null) { action.onClick(); handled = true; }
        }
        if (cancelListener != null) { cancelListener.dismissDialog(); handled = true; }
        if (!handled) {
            dismiss();
        }
    }
}
