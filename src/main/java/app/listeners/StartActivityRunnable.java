/*
 * Runnable that starts an activity from the album screen with the stored intent. Type 0 uses
 * startActivity with no result expected. Any other type uses startActivityForResult with request
 * code 101, so the result comes back to the album activity's result callback under that code.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velnoza.enhancefox.activity.AlbumActivity;

public final class StartActivityRunnable implements Runnable {

    private final AlbumActivity activity;
    private final Intent intent;
    private final int type;

    public StartActivityRunnable(AlbumActivity activity, Intent intent, int type) {
        this.type = type;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                Context context = activity;
                Intent intent = this.intent;
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: startActivityForResult");
                context.startActivity(intent);
                break;
            case 1:
                activity.startActivityForResult(this.intent, 101);
                break;
            default:
                activity.startActivityForResult(this.intent, 101);
                break;
        }
    }
}
