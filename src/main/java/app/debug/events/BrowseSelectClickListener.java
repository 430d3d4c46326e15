/*
 * Switches from the browse screen to the select screen; the new activity is started before the
 * browse activity finishes, so the browse screen does not stay in the back stack.
 */
package app.debug.events;

import android.content.Intent;
import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

public final class BrowseSelectClickListener implements View.OnClickListener {

    public final EventBrowseActivity activity;

    public BrowseSelectClickListener(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, EventSelectActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
