package dialog;

import android.content.Context;

/**
 * Shown while the colorize editor works: EnhanceLoadingDialog (progress and a close button, the
 * close button only telling the listener, which asks for confirmation) with its shortest time
 * kept in duration: above 0 (a result already at hand) the dialog stays at least that many
 * milliseconds, its bar filling over that time; with -1 the bar follows setProgress.
 */
public final class EditTipDialog extends EnhanceLoadingDialog {
    public interface EditTipListener {
        void onClose();

        void onConfirm();

        void onDismiss();
    }

    public final EditTipListener listener;
    public int duration = -1;

    public EditTipDialog(Context context, EditTipListener listener) {
        super(context, new Callback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {
                listener.onClose();
            }

            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
        this.listener = listener;
    }

    @Override
    protected int minDuration() {
        return duration;
    }
}
