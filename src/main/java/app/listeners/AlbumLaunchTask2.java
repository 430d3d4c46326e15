/*
 * Starts the given intent for a result from the album screen with request code 101; both type
 * values do the same thing.
 */
package app.listeners;

import android.content.Intent;

import com.velnoza.enhancefox.activity.AlbumActivity;

public final class AlbumLaunchTask2 implements Runnable {
    public final int type;
    public final AlbumActivity activity;
    public final Intent intent;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.startActivityForResult(this.intent, 101);
                return;
            default:
                this.activity.startActivityForResult(this.intent, 101);
                return;
        }
    }

    /**
     * Type is the last argument and does not change the behaviour.
     */
    public AlbumLaunchTask2(AlbumActivity albumActivity, Intent intent, int i) {
        this.type = i;
        this.activity = albumActivity;
        this.intent = intent;
    }
}
