package frame.sync;

import android.util.Log;

import app.video.player.TaskRunnable2;

/**
 * Posted to the render thread once a sync-mode seek has decoded the range from startUs to endUs:
 * reports the seek to targetUs as done, unless a later seek has been taken since.
 */
public final class ProgressTask implements Runnable {
    public final FrameSynchronizer synchronizer;
    public final long startUs;
    public final long endUs;
    public final long targetUs;

    public ProgressTask(FrameSynchronizer synchronizer, long startUs, long endUs, long targetUs) {
        this.synchronizer = synchronizer;
        this.startUs = startUs;
        this.endUs = endUs;
        this.targetUs = targetUs;
    }

    @Override
    public final void run() {
        Log.d("FrameSynchronizer", "decoded " + startUs + " - " + endUs + " for " + targetUs);
        if (synchronizer.lastTime == targetUs) {
            new TaskRunnable2(synchronizer, targetUs, 5).run();
        }
    }
}
