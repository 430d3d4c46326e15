/*
 * Starts the album's next step after an optional wait. It posts an AlbumStartRunnable in mode 0
 * for the given intent through ThreadUtil.postDelayed.
 */
package app.listeners;

import android.content.Intent;

import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.AlbumActivity;

public final class AlbumLaunchTask implements Runnable {
    public final AlbumActivity activity;
    public final boolean delayed;
    public final long startTime;
    public final Intent intent;

    public AlbumLaunchTask(final AlbumActivity activity, final boolean delayed, final long startTime, final Intent intent) {
        this.activity = activity;
        this.delayed = delayed;
        this.startTime = startTime;
        this.intent = intent;
    }

    @Override
    public final void run() {
        final AlbumActivity activity = this.activity;
        final boolean delayed = this.delayed;
        final long startTime = this.startTime;
        final Intent intent = this.intent;
        final Object lock = AlbumActivity.decodeLock;
        // When delayed is true, the wait is the activity's minimum display delay measured from
        // startTime; otherwise the runnable is posted with no delay.
        ThreadUtil.postDelayed(new AlbumStartRunnable(activity, intent, 0), delayed ? activity.getMinDisplayDelay(startTime) : 0L);
    }
}
