package app.dispatch3;

import app.dialog2.ConvertResultDialog;

/** A convert-result dialog listener that runs one action when the dialog's button is pressed. */
public final class RunnableCallback implements ConvertResultDialog.Listener {
    public final Runnable runnable;

    public RunnableCallback(Runnable runnable) {
        this.runnable = runnable;
    }
}
