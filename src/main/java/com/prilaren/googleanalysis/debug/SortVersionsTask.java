/*
 * Sorts the recorder's version records in place with VersionRecordComparator and passes the same
 * list to the callback. Because the sort is in place, later tasks that read by position, such as
 * ActivateEventsTask taking the first record, see the sorted order.
 */
package com.prilaren.googleanalysis.debug;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.Collections;
import java.util.List;

public final class SortVersionsTask implements Runnable {
    public final EventRecorder recorder;
    public final ResultCallback<List<VersionRecord>> callback;

    public SortVersionsTask(EventRecorder eventRecorder, ResultCallback<List<VersionRecord>> resultCallback) {
        recorder = eventRecorder;
        callback = resultCallback;
    }

    @Override
    public final void run() {
        if (recorder.versionRecords != null) {
            Collections.sort(recorder.versionRecords, recorder.versionComparator);
        }
        if (callback != null) {
            callback.onResult(recorder.versionRecords);
        }
    }
}
