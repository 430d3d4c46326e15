/*
 * Opens the select activity's filter dialog on click; the dialog must already exist, since it is
 * used here without a null check.
 */
package app.debug.events;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

public final class SelectMenuClickListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public SelectMenuClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.filterDialog.show();
    }
}
