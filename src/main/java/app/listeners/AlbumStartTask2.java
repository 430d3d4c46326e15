/*
 * Defers one album step: run() picks a runnable by action and hands it to ThreadUtil.postDelayed,
 * with a zero delay or one computed by the activity. Actions 0 and 2 post ActivityStartTask with
 * codes 0 and 1. Action 1 posts c0_2 with code 4. Any other value falls through to
 * AlbumLaunchTask2 with code 0. Every branch passes the same activity and intent through
 * unchanged.
 */
package app.listeners;

import android.content.Intent;

import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.AlbumActivity;

import java.util.Objects;

// Posts the next album step, optionally delayed, selected by action.
public final class AlbumStartTask2 implements Runnable {

    /**
     * Chooses the branch in run(); every value other than 0, 1 and 2 takes the default branch.
     */
    public final int action;
    public final AlbumActivity activity;
    /**
     * When false, delayMillis is ignored and the step is posted with a zero delay.
     */
    public final boolean useDelay;
    /**
     * This is not used as the delay directly; it is passed to AlbumActivity.getMinDisplayDelay,
     * and it is only read when useDelay is true.
     */
    public final long delayMillis;
    public final Intent intent;

    public AlbumStartTask2(AlbumActivity activity, boolean useDelay, long delayMillis, Intent intent, int action) {
        this.action = action;
        this.activity = activity;
        this.useDelay = useDelay;
        this.delayMillis = delayMillis;
        this.intent = intent;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                AlbumActivity activity = this.activity;
                boolean delay = useDelay;
                long delayTime = delayMillis;
                Intent intent = this.intent;
                
                Object decodeLock = AlbumActivity.decodeLock;
                // Throws NullPointerException before anything is posted if the task was built
                // without an activity.
                Objects.requireNonNull(activity);
                
                // The wait comes from getMinDisplayDelay(delayTime), not delayTime itself, so the
                // activity decides the final value; with useDelay false the wait is 0 whatever
                // delayMillis holds.
                long delayAmount = delay ? activity.getMinDisplayDelay(delayTime) : 0L;
                ThreadUtil.postDelayed(new ActivityStartTask(activity, intent, 0), delayAmount);
                break;
            }
            case 1: {
                AlbumActivity activity = this.activity;
                boolean delay = useDelay;
                long delayTime = delayMillis;
                Intent intent = this.intent;
                
                Object decodeLock = AlbumActivity.decodeLock;
                Objects.requireNonNull(activity);
                
                long delayAmount = delay ? activity.getMinDisplayDelay(delayTime) : 0L;
                // Uses the same delay rule as action 0, but posts c0_2 built with code 4.
                ThreadUtil.postDelayed(
                    new com.applovin.exoplayer2.b.c0_2(activity, intent, 4), 
                    delayAmount
                );
                break;
            }
            case 2: {
                AlbumActivity activity = this.activity;
                boolean delay = useDelay;
                long delayTime = delayMillis;
                Intent intent = this.intent;
                
                Object decodeLock = AlbumActivity.decodeLock;
                Objects.requireNonNull(activity);
                
                long delayAmount = delay ? activity.getMinDisplayDelay(delayTime) : 0L;
                ThreadUtil.postDelayed(new ActivityStartTask(activity, intent, 1), delayAmount);
                break;
            }
            default: {
                AlbumActivity activity = this.activity;
                boolean delay = useDelay;
                long delayTime = delayMillis;
                Intent intent = this.intent;
                
                Object decodeLock = AlbumActivity.decodeLock;
                Objects.requireNonNull(activity);
                
                long delayAmount = delay ? activity.getMinDisplayDelay(delayTime) : 0L;
                // Reached for any action outside 0–2, for example 3 or -1; it uses the same delay
                // rule with AlbumLaunchTask2.
                ThreadUtil.postDelayed(new AlbumLaunchTask2(activity, intent, 0), delayAmount);
                break;
            }
        }
    }
}
