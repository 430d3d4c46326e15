package worker;

import android.util.Log;

/** Kind 0: the seek loop of a DecodeWorker's thread. */
public final class WorkerLoop implements Runnable {
    public final DecodeWorker worker;
    public final int kind;

    public WorkerLoop(DecodeWorker worker, int kind) {
        this.worker = worker;
        this.kind = kind;
    }

    /**
     * Takes seeks until stopped or given a negative time. Seeks queued behind a newer one are
     * dropped, so a scrub lands on its last position without decoding every step.
     */
    @Override
    public void run() {
        while (!worker.stopped) {
            SeekCommand command;
            try {
                command = worker.seekQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            SeekCommand newer;
            while ((newer = worker.seekQueue.poll()) != null) {
                command = newer;
            }
            if (worker.stopped || command.timeUs < 0) {
                return;
            }
            try {
                worker.session.seekTo(command.timeUs, command.seekMode);
                worker.position = command.timeUs;
            } catch (Exception e) {
                Log.e("WorkerLoop", "seek to " + command.timeUs + " failed", e);
            }
        }
    }
}
