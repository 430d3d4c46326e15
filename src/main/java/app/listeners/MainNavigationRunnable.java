/*
 * The mode field has two uses picked by action: for code 0 it is an unread count shown on a badge,
 * and for any other code it is passed as the mode extra when AlbumVideoActivity starts.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import common.AppContext;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.MainActivity;

public final class MainNavigationRunnable implements Runnable {

    public final int action;
    public final MainActivity activity;
    public final int mode;

    public MainNavigationRunnable(MainActivity activity, int mode, int action) {
        this.action = action;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        boolean initialized = MainActivity.sInitialized;
        switch (action) {
            case 0:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Zero or a negative count hides the badge; a count of 3 shows it with the
                    // text 3.
                    if (mode <= 0) {
                        activity.unreadTV.setVisibility(View.INVISIBLE);
                    } else {
                        activity.unreadTV.setVisibility(View.VISIBLE);
                        activity.unreadTV.setText(String.valueOf(mode));
                    }
                }
                return;
            default:
                // The opening flag is cleared before the activity starts, and this branch makes no
                // check on whether the activity is finishing.
                AppContext.albumVideoOpening = false;
                Intent intent = new Intent(activity, AlbumVideoActivity.class);
                intent.putExtra("mode", mode);
                activity.startActivity(intent);
        }
    }
}
