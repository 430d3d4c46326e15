package app.listeners;

/**
 * GL-thread step queued by RetouchSeekBarListener2. Kind 2 redraws the surface once the point
 * moved by the seek bar is in place.
 */
public final class SeekBarTask implements Runnable {
    public final RetouchSeekBarListener2 listener;
    public final int kind;

    public SeekBarTask(RetouchSeekBarListener2 listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            listener.activity.surfaceView.requestRender();
        }
    }
}
