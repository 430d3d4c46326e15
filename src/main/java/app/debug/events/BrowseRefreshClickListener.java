/*
 * Refreshes the event browse list: a click queues a clear of the recorded events on the recorder's
 * executor, then queues a reversed reload whose result reaches the activity through
 * EventBrowseResultHandler.
 */
package app.debug.events;

import android.view.View;

import com.prilaren.googleanalysis.debug.ClearRecordsTask;
import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.ReverseEventsTask;
import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

public final class BrowseRefreshClickListener implements View.OnClickListener {

    public final EventBrowseActivity activity;

    public BrowseRefreshClickListener(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 清空已记录的事件，再重新加载列表
        EventRecorder recorder = EventRecorder.InstanceHolder.instance;
        // The clear is skipped when no record list exists, so only the reload is queued.
        if (recorder.eventRecords != null) {
            recorder.executor.execute(new ClearRecordsTask(recorder));
        }
        EventRecorder loader = EventRecorder.InstanceHolder.instance;
        EventBrowseResultHandler handler = new EventBrowseResultHandler(this.activity);
        loader.executor.execute(new ReverseEventsTask(loader, handler));
    }
}
