/*
 * Routes clicks on the album screen by an action code fixed at construction. Code 0 runs the
 * activity's back handling. Any other code replays a click on the folder label, so whatever
 * listener that label has runs as if it were tapped.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;

/**
 * AlbumActivity click listeners.
 * action=0 -> back button; otherwise -> clicks the folder text view.
 */
public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumActivity activity;
    public final int action;
    public AlbumClickListener(AlbumActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.onBackPressed();
                break;
            }
            default: {
                activity.tvFolder.callOnClick();
                break;
            }
        }
    }
}
