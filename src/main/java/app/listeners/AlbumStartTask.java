/*
 * Schedules a follow-up runnable for an album screen, choosing which one by the type code. Both
 * branches compute the delay the same way: it is zero unless delayed is set, and then the activity
 * derives it from delayMillis through getMinDisplayDelay. Type 0 posts an AlbumStartRunnable, and
 * any other type posts a StartActivityRunnable, each carrying the same intent.
 */
package app.listeners;

import android.content.Intent;

import com.velnoza.enhancefox.activity.AlbumActivity;

import app.util3.ThreadUtil;

public final class AlbumStartTask
    implements Runnable
{

    public AlbumStartTask(AlbumActivity albumactivity, boolean flag, long l, Intent intent, int i)
    {
        type = i;
        activity = albumactivity;
        delayed = flag;
        delayMillis = l;
        this.intent = intent;
    }

    @Override
    public final void run()
    {
        // Only 0 is told apart; every other value, negatives included, takes the default branch.
        switch(type)
        {
        case 0:
        {
            AlbumActivity albumactivity = activity;
            long delay = 0L;
            if(delayed)
                delay = albumactivity.getMinDisplayDelay(delayMillis);
            ThreadUtil.postDelayed(new AlbumStartRunnable(albumactivity, intent, 2), delay);
            return;
        }

        default:
        {
            AlbumActivity albumactivity = activity;
            long delay = 0L;
            if(delayed)
                delay = albumactivity.getMinDisplayDelay(delayMillis);
            ThreadUtil.postDelayed(new StartActivityRunnable(albumactivity, intent, 1), delay);
            return;
        }
        }
    }

    public final int type;
    public final AlbumActivity activity;
    public final boolean delayed;
    public final long delayMillis;
    public final Intent intent;
}
