/*
 * Returns the version records whose version string matches one of the given versions, sorted by
 * VersionRecordComparator and delivered to the callback. It runs on whatever thread executes it
 * and reads the recorder's list directly.
 */
package com.prilaren.googleanalysis.debug;

import android.text.TextUtils;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FilterVersionsTask implements Runnable {
    public final EventRecorder recorder;
    public final List<String> versions;
    public final ResultCallback<List<VersionRecord>> callback;

    public FilterVersionsTask(EventRecorder eventRecorder, List<String> versions, ResultCallback<List<VersionRecord>> callback) {
        recorder = eventRecorder;
        this.versions = versions;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null or empty version list skips filtering, and the callback gets the recorder's own
        // list, unsorted.
        if (recorder.versionRecords != null && versions != null && versions.size() != 0) {
            List<VersionRecord> filtered = new ArrayList<>();

            // Matches are added in the order of the requested versions; a version listed twice
            // adds its records twice, and empty entries match nothing.
            for (String version : versions) {
                for (VersionRecord versionRecord : recorder.versionRecords) {
                    if (!TextUtils.isEmpty(version)
                            && version.equals(versionRecord.version)) {
                        filtered.add(versionRecord);
                    }
                }
            }

            // Sorting happens after collection, so the callback sees the newest version first
            // whatever order was requested.
            Collections.sort(filtered, recorder.versionComparator);
            if (callback != null) {
                callback.onResult(filtered);
            }

        } else {
            if (callback != null) {
                callback.onResult(recorder.versionRecords);
            }
        }
    }
}
