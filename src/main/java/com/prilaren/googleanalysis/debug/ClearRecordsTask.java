/*
 * Empties the recorder's event records and recorded keys, each only when that collection exists,
 * and then calls flushRecords.
 */
package com.prilaren.googleanalysis.debug;

/** Drops every recorded event and rewrites the record files. */
public final class ClearRecordsTask implements Runnable {
    public final EventRecorder recorder;

    public ClearRecordsTask(EventRecorder eventRecorder) {
        recorder = eventRecorder;
    }

    @Override
    public final void run() {
        if (recorder.eventRecords != null) {
            recorder.eventRecords.clear();
        }
        if (recorder.recordedKeys != null) {
            recorder.recordedKeys.clear();
        }
        // Called even when both collections were null.
        recorder.flushRecords();
    }
}
