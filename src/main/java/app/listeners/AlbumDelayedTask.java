/*
 * Runnable that schedules an AlbumLaunchTask2 in mode 1, carrying the stored intent, through
 * ThreadUtil.postDelayed. When flag is true, the delay comes from the activity's
 * getMinDisplayDelay applied to the stored delay. When flag is false, the follow-up is posted with
 * zero delay.
 */
package app.listeners;

import android.content.Intent;

import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.AlbumActivity;

public final /* synthetic */ class AlbumDelayedTask implements Runnable {
    public final /* synthetic */ AlbumActivity activity;
    public final /* synthetic */ boolean flag;
    public final /* synthetic */ long delay;
    public final /* synthetic */ Intent intent;

    public /* synthetic */ AlbumDelayedTask(AlbumActivity albumActivity, boolean z, long j, Intent intent2) {
        activity = albumActivity;
        flag = z;
        delay = j;
        intent = intent2;
    }

    public final void run() {
        AlbumActivity albumActivity = activity;
        boolean z = flag;
        long j = delay;
        Intent intent2 = intent;
        Object obj = AlbumActivity.decodeLock;
        ThreadUtil.postDelayed(new AlbumLaunchTask2(albumActivity, intent2, 1), z ? albumActivity.getMinDisplayDelay(j) : 0);
    }
}
