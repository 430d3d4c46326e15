/*
 * Routes a tap on the select screen's back control to the activity's back handling, so it behaves
 * like the system back button.
 */
package app.debug.events;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

public final class SelectBackClickListener implements View.OnClickListener {

    public final EventSelectActivity activity;

    public SelectBackClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
