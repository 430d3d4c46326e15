/*
 * RecyclerView adapter showing one row per CrashLog from the list given to setLogs. Each bind
 * fills in the time, count and resolved checkbox, plus exception or ANR details depending on the
 * entry type, and strikes through resolved text. It then attaches fresh click listeners that
 * capture the bound entry. Row taps reach onItemClicked through ItemClickListener. Checkbox taps
 * flip the entry's resolved flag through ResolveClickListener before onResolveToggled is called.
 */
package com.prilaren.crash.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetec.moledetect.R;
import com.prilaren.crash.bean.CrashLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CrashLogAdapter extends RecyclerView.Adapter {

    /**
     * Formats as MM-dd HH:mm, with no year and in the device's default time zone.
     */
    public SimpleDateFormat dateFormat;
    public List<CrashLog> logs;
    public OnCrashLogActionListener listener;

    public final class CrashLogViewHolder extends RecyclerView.ViewHolder {

        /** 创建该holder的adapter */
        final CrashLogAdapter adapter = CrashLogAdapter.this;

        public TextView timeView;
        public TextView countView;
        public CheckBox resolveBox;
        public TextView nameView;
        public TextView traceView;
        public LinearLayout contentLayout;

        public CrashLogViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            countView = itemView.findViewById(R.id.tv_count);
            resolveBox = itemView.findViewById(R.id.cb_resolve);
            nameView = itemView.findViewById(R.id.tv_exception_name);
            traceView = itemView.findViewById(R.id.tv_exception_trace);
            contentLayout = itemView.findViewById(R.id.ll_exception_content);
        }
    }

    public CrashLogAdapter() {
        dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
    }

    /**
     * Replaces the whole list and redraws every row. The list is kept by reference, so later
     * changes to it show on the next bind.
     */
    public final void setLogs(List<CrashLog> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CrashLogViewHolder holder2 = (CrashLogViewHolder) holder;
        // logs is non-null whenever RecyclerView binds, because getItemCount reports 0 for a null
        // list.
        CrashLog log = logs.get(position);

        holder2.timeView.setText(holder2.adapter.dateFormat.format(new Date(log.lastCrashTime)));
        holder2.countView.setText(log.crashCount + "");
        holder2.resolveBox.setChecked(log.resolved);
        // Type 0 is an exception entry and any other type is shown as an ANR. A missing detail
        // object gives empty text.
        if (log.type == 0) {

            holder2.nameView.setText(log.exception != null ? log.exception.exceptionClass : "");
            holder2.traceView.setText(log.exception != null ? log.exception.getStackTraceContent() : "");
        } else {

            holder2.nameView.setText(log.anr != null ? log.anr.activity : "");
            holder2.traceView.setText(log.anr != null ? log.anr.getStackTraceContent() : "");
        }

        // Flags are reset to 0 for unresolved entries, so a recycled row that showed a resolved
        // entry loses its strike-through.
        holder2.nameView.setPaintFlags(log.resolved ? Paint.STRIKE_THRU_TEXT_FLAG : 0);
        holder2.traceView.setPaintFlags(log.resolved ? Paint.STRIKE_THRU_TEXT_FLAG : 0);

        // Listeners are rebuilt on each bind because holders are recycled and must not keep a
        // previous row's entry.
        ItemClickListener listener2 = new ItemClickListener(holder2, position, log);
        holder2.timeView.setOnClickListener(listener2);
        holder2.nameView.setOnClickListener(listener2);
        holder2.contentLayout.setOnClickListener(listener2);
        holder2.resolveBox.setOnClickListener(new ResolveClickListener(holder2, log, position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crash_log, parent, false);
        return new CrashLogViewHolder(root);
    }

    @Override
    public final int getItemCount() {
        // A null list shows as empty.
        return logs != null ? logs.size() : 0;
    }

    /**
     * Callbacks for row actions. onResolveToggled fires after the entry's resolved flag has
     * already been flipped.
     */
    public interface OnCrashLogActionListener {
        /**
         * 条目点击事件
         * @param log 该条日志
         */
        void onItemClicked(CrashLog log);

        /**
         * 修改已解决状态
         */
        void onResolveToggled();
    }
}
