package app.click;

public final class DeferredCallRunnable implements Runnable {
    public final CorrectScalePanel host;

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is called without a null check, so it must be set before this runnable
        // runs. onCancel is the listener's first call: it restores a history project's saved correction.
        this.host.listener.onCancel();
    }

    public DeferredCallRunnable(CorrectScalePanel correctScalePanel) {
        this.host = correctScalePanel;
    }
}
