/*
 * Each run calls advanceProgress on the EnhanceProcessDialog2 it was made with.
 */
package app.enhance.dialog;

/** The one-second tick of the EnhanceProcessDialog2 cards. */
public final class DialogRunnable implements Runnable {
    /**
     * run calls this dialog directly, so it must be non-null.
     */
    public final EnhanceProcessDialog2 dialog;
    public final int kind;

    public DialogRunnable(EnhanceProcessDialog2 dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        dialog.advanceProgress();
    }
}
