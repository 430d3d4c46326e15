package app.enhance.dialog;

/**
 * Delayed step of the server dialogs: kind 0 closes the deleted-image notice, 1 moves the
 * EnhanceProcessDialogV3 progress on.
 */
public final class FrameListener implements Runnable {
    public final Object target;
    public final int kind;

    public FrameListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            DeletedImageDialog dialog = (DeletedImageDialog) target;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            ((EnhanceProcessDialogV3) target).advanceProgress();
        }
    }
}
