/*
 * Copies the recorder's event records, reverses the copy and passes it to the callback on
 * whichever thread runs the task.
 */
package com.prilaren.googleanalysis.debug;

import com.prilaren.googleanalysis.debug.bean.EventRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hands the callback a copy of the recorded events, newest first. */
public final class ReverseEventsTask implements Runnable {
    public final EventRecorder recorder;
    public final ResultCallback<List<EventRecord>> callback;

    public ReverseEventsTask(EventRecorder eventRecorder, ResultCallback<List<EventRecord>> resultCallback) {
        recorder = eventRecorder;
        callback = resultCallback;
    }

    @Override
    public final void run() {
        // Only the copy is reversed, so the recorder's list keeps its order. For example, records
        // a, b, c reach the callback as c, b, a.
        List<EventRecord> records = new ArrayList<>();
        // A null record list gives the callback an empty list instead of null.
        if (recorder.eventRecords != null) {
            records.addAll(recorder.eventRecords);
        }
        Collections.reverse(records);
        // With no callback, the copy is made and then dropped.
        if (callback != null) {
            callback.onResult(records);
        }
    }
}
