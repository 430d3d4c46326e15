/*
 * Takes a loaded event list and posts an EventListUpdateTask to the browse activity's UI thread,
 * because the adapter and its list view may only be changed there.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.ResultCallback;
import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

import java.util.List;

public final class EventBrowseResultHandler implements ResultCallback {
    public final EventBrowseActivity activity;

    public EventBrowseResultHandler(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        List events = (List) result;
        this.activity.runOnUiThread(new EventListUpdateTask(this, events));
    }

}
