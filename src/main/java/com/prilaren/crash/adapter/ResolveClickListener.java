/*
 * Flips a log entry's resolved flag when its checkbox is tapped, then notifies the adapter's
 * listener.
 */
package com.prilaren.crash.adapter;

import android.view.View;

import com.prilaren.crash.bean.CrashLog;

public final class ResolveClickListener implements View.OnClickListener {

    public final CrashLogAdapter.CrashLogViewHolder holder;
    public final CrashLog crashLog;
    public final int position;

    public ResolveClickListener(CrashLogAdapter.CrashLogViewHolder holder, CrashLog crashLog, int position) {
        this.holder = holder;
        this.crashLog = crashLog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // If the entries came from CrashRecorder.queryLogs, they are the recorder's own objects,
        // so the change reaches its records and is written on the next saveRecords. The row is not
        // redrawn here.
        crashLog.resolved = !crashLog.resolved;
        CrashLogAdapter.OnCrashLogActionListener callback = holder.adapter.listener;
        if (callback != null) {
            callback.onResolveToggled();
        }
    }
}
