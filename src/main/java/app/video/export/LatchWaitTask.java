/*
 * Drives the frame loop of an export. Each pass dispatches one VideoExportTask carrying a fresh
 * one-count latch, blocks until that latch is released, and then advances lastTimeUs by one 30 fps
 * frame of about 33,333 µs. The loop ends on cancel or once lastTimeUs exceeds durationUs. After a
 * 500 ms pause the session is finished with 2 if canceled and 1 otherwise.
 */
package app.video.export;

import app.dispatch2.VideoExportTask;
import task.Callback2;
import task.TaskRunner;

import java.util.concurrent.CountDownLatch;

public final class LatchWaitTask implements Callback2 {
    public final VideoExportSession worker;

    public LatchWaitTask(VideoExportSession videoExportSession) {
        this.worker = videoExportSession;
    }


    @Override
    public final void run() {
        TaskRunner.submit(this);
    }

    @Override
    public final void execute() {
        VideoExportSession videoExportSession = this.worker;
        while (true) {
            // For example, with durationUs 1,000,000, frames run at about 0, 33,333, …, 999,999
            // µs, roughly 31 passes, and the loop stops once lastTimeUs passes 1,000,000.
            if (videoExportSession.canceled || videoExportSession.lastTimeUs > videoExportSession.durationUs) {
                break;
            }
            // A new latch is needed for each frame because a CountDownLatch cannot be reset.
            CountDownLatch latch = new CountDownLatch(1);

            videoExportSession.dispatchCallback(new VideoExportTask(videoExportSession, latch, 1));

            try {
                // An interrupt is only logged, and the loop still advances to the next frame.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            videoExportSession.lastTimeUs += 33333.332f;
        }
        try {
            // A fixed half-second wait runs before finish, whether the loop ended by cancel or by
            // reaching the end.
            Thread.sleep(500L);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        if (videoExportSession.canceled) {
            videoExportSession.finish(2, videoExportSession.outputPath);
        } else {
            videoExportSession.finish(1, videoExportSession.outputPath);
        }
    }

}
