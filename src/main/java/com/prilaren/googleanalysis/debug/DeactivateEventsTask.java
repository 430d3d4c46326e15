/*
 * Clears the active flag on every version record held by the recorder, then reports true to the
 * callback if it still exists. Only the records' flags change; the recorder's pending-event list
 * is left as it was.
 */
package com.prilaren.googleanalysis.debug;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.lang.ref.WeakReference;

public final class DeactivateEventsTask implements Runnable {
    public final EventRecorder recorder;
    public final WeakReference<? extends ResultCallback> callbackRef;

    public DeactivateEventsTask(EventRecorder eventRecorder, WeakReference<? extends ResultCallback> callback) {
        recorder = eventRecorder;
        callbackRef = callback;
    }

    @Override
    public final void run() {
        if (recorder.versionRecords != null) {
            for (VersionRecord versionRecord : recorder.versionRecords) {
                versionRecord.activeEvents(false);
            }
        }

        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onResult(true);
        }
    }
}
