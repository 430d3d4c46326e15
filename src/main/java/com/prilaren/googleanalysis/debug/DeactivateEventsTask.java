package com.prilaren.googleanalysis.debug;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.lang.ref.WeakReference;

/**
 * Marks the events of every version record inactive, then reports true. The callback is held
 * weakly, so a queued task does not keep its owner alive.
 */
public final class DeactivateEventsTask implements Runnable {
    public final EventRecorder recorder;
    public final WeakReference<ResultCallback<Boolean>> callbackRef;

    public DeactivateEventsTask(EventRecorder eventRecorder, WeakReference<ResultCallback<Boolean>> callback) {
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
