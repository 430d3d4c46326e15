/*
 * Re-enables debug event tracking for the first version record, then reports true to a weakly held
 * callback. The record's events are flagged active and are also queued as pending events on the
 * shared EventRecorder singleton.
 */
package com.prilaren.googleanalysis.debug;

import java.lang.ref.WeakReference;

public final class ActivateEventsTask implements Runnable {
    public final EventRecorder recorder;
    public final WeakReference<? extends ResultCallback> callbackRef;

    public ActivateEventsTask(EventRecorder eventRecorder, WeakReference<? extends ResultCallback> callback) {
        recorder = eventRecorder;
        callbackRef = callback;
    }

    @Override
    public final void run() {
        // Only the first record is used, which is the highest version once SortVersionsTask has
        // sorted the list.
        if (recorder.versionRecords != null && recorder.versionRecords.size() > 0
                && recorder.versionRecords.get(0).eventList != null) {
            recorder.versionRecords.get(0).activeEvents(true);
            EventRecorder.InstanceHolder.instance.addVersionEvents(recorder.versionRecords.get(0).eventList);
        }

        // The weak reference lets a screen that has gone away be collected; if it has been
        // collected, no result is sent.
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onResult(true);
        }
    }
}
