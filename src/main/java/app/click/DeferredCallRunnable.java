package app.click;

public final class DeferredCallRunnable implements Runnable {
    public final CorrectScalePanel host;

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is called without a null check, so it must be set before this runnable
        // runs.
        this.host.listener.onComplete();
    }

    public DeferredCallRunnable(CorrectScalePanel correctScalePanel) {
        this.host = correctScalePanel;
    }
}
