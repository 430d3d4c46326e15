/*
 * Click handler that sends a tap on the browse screen's back control through the activity's own
 * back handling, as a system back press would.
 */
package app.debug.events;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

public final class BrowseBackClickListener implements View.OnClickListener {

    public final EventBrowseActivity activity;

    public BrowseBackClickListener(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
