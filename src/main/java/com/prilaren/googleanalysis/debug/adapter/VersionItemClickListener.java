/*
 * Handles a click on a version row by flipping that VersionRecord's active state and refreshing
 * both adapters of the holder. When the version adapter has a listener, it also pushes the change
 * to the shared EventRecorder: activating adds the record's active events, and deactivating queues
 * a RemoveVersionTask on the recorder's executor.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.View;

import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.RemoveVersionTask;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

public final class VersionItemClickListener implements View.OnClickListener {
    public final VersionOptionAdapter.VersionOptionHolder holder;
    public final VersionRecord record;
    public final int position;

    @Override
    public final void onClick(View view) {
        VersionRecord versionRecord = this.record;
        // activeEvents may also change the flags of the record's events, which is why the whole
        // event list is refreshed below and not just one row.
        versionRecord.activeEvents(!versionRecord.active);
        this.holder.versionAdapter.notifyItemChanged(this.position);
        this.holder.eventAdapter.notifyDataSetChanged();
        // The recorder is updated only when a listener is attached; with none, the click changes
        // only the in-memory record and the views.
        if (this.holder.versionAdapter.listener != null) {
            VersionRecord versionRecord2 = this.record;
            if (versionRecord2.active) {
                // getActiveEvents returns every event of the record when none is flagged, so a
                // freshly activated record sends its full list.
                EventRecorder.InstanceHolder.instance.addVersionEvents(versionRecord2.getActiveEvents());
            } else {
                EventRecorder eventRecorder = EventRecorder.InstanceHolder.instance;
                String version = versionRecord2.version;
                // The recorder lock is held while reading recordEnabled and queuing the task; a
                // null version or disabled recording skips the removal entirely.
                synchronized (eventRecorder) {
                    if (version != null) {
                        if (eventRecorder.recordEnabled) {
                            eventRecorder.executor.execute(new RemoveVersionTask(eventRecorder, version));
                        }
                    }
                }
            }
        }
    }

    public VersionItemClickListener(VersionOptionAdapter.VersionOptionHolder versionOptionHolder, VersionRecord versionRecord, int i) {
        this.holder = versionOptionHolder;
        this.record = versionRecord;
        this.position = i;
    }
}
