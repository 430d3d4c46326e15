/*
 * Replaces the browse activity's record adapter data with the loaded events and tells the list to
 * redraw; the list is stored as given, not copied.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.adapter.EventRecordAdapter;

import java.util.List;

public final class EventListUpdateTask implements Runnable {
    public final EventBrowseResultHandler holder;
    public final List events;

    public EventListUpdateTask(EventBrowseResultHandler holder, List events) {
        this.holder = holder;
        this.events = events;
    }

    @Override
    public void run() {
        EventRecordAdapter adapter = this.holder.activity.recordAdapter;
        // If the activity has no adapter yet, the events are dropped.
        if (adapter != null) {
            adapter.records = this.events;
            adapter.notifyDataSetChanged();
        }
    }
}
