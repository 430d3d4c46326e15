/*
 * Runs one frame draw of the exporter while holding its draw semaphore, then frees the semaphore
 * and counts down the exporter's release latch if one is set.
 */
package app.video.export;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

public final class DrawLockRunnable implements Runnable {
    public final MediaVideoExporter worker;


    public DrawLockRunnable(MediaVideoExporter worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        try {
            Log.e("----------", "\u7ed8\u5236\uff1a\u8bf7\u6c42\u9501");
            worker.drawSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.e("----------", "\u7ed8\u5236\uff1a\u83b7\u5f97\u9501");
        try {
            worker.pendingFrames = 0;
            Log.e("===============", " \u65e0\u89e3\u7801\u7ed8\u5236  ");
            MediaVideoExporter.drawFrame(worker);
        } catch (Exception e) {// 出现异常时仍释放锁
            Log.e("----------", "drawFrame failed", e);
        }
        Log.e("----------", "\u7ed8\u5236\uff1a\u91ca\u653e\u9501");
        // The release comes after the catch, so a failed draw does not leave the semaphore held by
        // this task.
        worker.drawSemaphore.release();

        // The latch is counted down only after the release, so a thread waiting on it finds the
        // semaphore already free.
        CountDownLatch dLatch = worker.releaseLatch;
        if (dLatch != null) {
            dLatch.countDown();
        }
    }
}
