/*
 * Deletes from the recorder's pending events every entry whose version equals the given one,
 * holding the recorder's lock for the whole pass.
 */
package com.prilaren.googleanalysis.debug;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import java.util.Iterator;

/** Removes every pending event of one version, so its events are recorded only once again. */
public final class RemoveVersionTask implements Runnable {
    public final EventRecorder recorder;
    public final String version;

    public RemoveVersionTask(EventRecorder eventRecorder, String version) {
        recorder = eventRecorder;
        this.version = version;
    }

    @Override
    public final void run() {
        // Locks on the recorder itself, so other code synchronized on it cannot change the pending
        // events mid-scan.
        synchronized (recorder) {
            if (recorder.pendingEvents == null) {
                return;
            }
            Iterator<VersionEvent> iterator = recorder.pendingEvents.iterator();
            while (iterator.hasNext()) {
                // version must not be null. An event with a null version never matches and stays.
                if (version.equals(iterator.next().version)) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that a removal inside a for-each loop would throw.
                    iterator.remove();
                }
            }
        }
    }
}
