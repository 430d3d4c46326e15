/*
 * Finds events whose name contains a keyword and groups them by version. It builds new
 * VersionRecord objects that hold only the matching events, so the recorder's records are left
 * unchanged. The result is sorted by VersionRecordComparator and passed to the callback.
 */
package com.prilaren.googleanalysis.debug;

import android.text.TextUtils;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchEventsTask implements Runnable {
    public final EventRecorder recorder;
    public final String keyword;
    public final ResultCallback<List<VersionRecord>> callback;

    public SearchEventsTask(EventRecorder eventRecorder, String key, ResultCallback<List<VersionRecord>> resultCallback) {
        recorder = eventRecorder;
        keyword = key;
        callback = resultCallback;
    }

    @Override
    public final void run() {
        // An empty keyword returns the recorder's full list, unsorted, instead of a search result.
        if (recorder.versionRecords != null && !TextUtils.isEmpty(keyword)) {
            List<VersionRecord> filtered = new ArrayList<>();

            for (VersionRecord versionRecord : recorder.versionRecords) {
                if (versionRecord.eventList == null) {
                    continue;
                }

                // The copy is created lazily, so versions with no matches do not appear. For
                // example, keyword "pay" on version "1.2" with events pay_start, open and pay_done
                // yields one "1.2" record that holds pay_start and pay_done.
                VersionRecord virtualRecord = null;
                for (VersionEvent versionEvent : versionRecord.eventList) {
                    if (!TextUtils.isEmpty(versionEvent.event)
                            && versionEvent.event.contains(keyword)) {
                        if (virtualRecord == null) {
                            virtualRecord = new VersionRecord();
                            virtualRecord.version = versionRecord.version;
                            filtered.add(virtualRecord);
                        }

                        virtualRecord.addEvent(versionEvent);
                    }
                }
            }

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
