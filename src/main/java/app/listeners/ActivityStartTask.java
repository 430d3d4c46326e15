/*
 * Runnable that starts the stored intent from the album activity with request code 101, so the
 * result returns to that activity under code 101.
 */
package app.listeners;

import android.content.Intent;

import com.velnoza.enhancefox.activity.AlbumActivity;

public final class ActivityStartTask implements Runnable {
    public final int kind;
    public final AlbumActivity activity;
    public final Intent intent;

    public ActivityStartTask(AlbumActivity activity, Intent intent, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so kind does not change what happens.
        switch (this.kind) {
            case 0:
                this.activity.startActivityForResult(this.intent, 101);
                return;
            default:
                this.activity.startActivityForResult(this.intent, 101);
        }
    }
}
