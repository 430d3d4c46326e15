/*
 * Forwards a tap on a log row to the owning adapter's listener, passing the entry captured at bind
 * time.
 */
package com.prilaren.crash.adapter;

import android.view.View;

import com.prilaren.crash.bean.CrashLog;

public final class ItemClickListener implements View.OnClickListener {

    public final CrashLogAdapter.CrashLogViewHolder holder;
    public final int position;
    public final CrashLog crashLog;

    public ItemClickListener(CrashLogAdapter.CrashLogViewHolder holder, int position, CrashLog crashLog) {
        this.holder = holder;
        this.position = position;
        this.crashLog = crashLog;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one assigned after binding still gets the tap.
        // With none set, the tap is ignored.
        CrashLogAdapter.OnCrashLogActionListener callback = holder.adapter.listener;
        if (callback != null) {
            callback.onItemClicked(crashLog);
        }
    }
}
