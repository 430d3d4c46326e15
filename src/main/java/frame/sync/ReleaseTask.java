package frame.sync;

import app.video.player.TaskRunnable2;

/**
 * Posted to the render thread after a normal-mode seek has returned its decode permit (kind 1):
 * reports the seek to the last target as done.
 */
public final class ReleaseTask implements Runnable {
    public final FrameSynchronizer synchronizer;
    public final int kind;

    public ReleaseTask(FrameSynchronizer synchronizer, int kind) {
        this.synchronizer = synchronizer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            new TaskRunnable2(synchronizer, synchronizer.lastTime, 5).run();
        }
    }
}
