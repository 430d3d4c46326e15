/*
 * Shows the list assigned to records as one text row per element, casting each to EventRecord when
 * it is bound. The list is a raw public field, so after it is replaced the owner must tell the
 * adapter to refresh.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.EventRecord;

import java.util.List;

/** The browse screen's list: one row per recorded event with its time and version. */
public class EventRecordAdapter extends RecyclerView.Adapter<EventRecordAdapter.RecordHolder> {
    /**
     * Untyped, so each element must be an EventRecord, or binding its row throws
     * ClassCastException.
     */
    public List records;

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        EventRecord record = (EventRecord) records.get(position);
        // Formats recordTime with Android's DateFormat as month-day and 24-hour time. It then adds
        // two spaces, the version in brackets, a line break and the event name.
        holder.text.setText(DateFormat.format("MM-dd HH:mm:ss", record.recordTime) + "  [" + record.version + "]\n" + record.event);
    }

    @Override
    public int getItemCount() {
        // Null records show no rows.
        return records == null ? 0 : records.size();
    }

    public static final class RecordHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public RecordHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
