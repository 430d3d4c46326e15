/*
 * Shows the events of one VersionRecord as indented rows coloured by each event's active flag.
 * setRecord swaps in the record and its listener and redraws everything. A tap flips the tapped
 * event's flag in place on the record's own VersionEvent and redraws that row.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

/** The events of one version row; a tap ticks or unticks an event. */
public class EventOptionAdapter extends RecyclerView.Adapter<EventOptionAdapter.EventHolder> {
    public VersionRecord record;
    public EventOptionListener listener;

    public void setRecord(VersionRecord record, EventOptionListener listener) {
        this.record = record;
        this.listener = listener;
        // A full refresh is used, since the new record may hold a different number of events.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (4 * parent.getResources().getDisplayMetrics().density);
        // Left padding of six times the 4dp gap indents the events under their version, e.g. 8 and
        // 48 pixels at density 2.
        view.setPadding(pad * 6, pad, pad, pad);
        return new EventHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EventHolder holder, int position) {
        final VersionEvent event = record.eventList.get(position);
        holder.text.setText(event.event);
        // Active events read blue and inactive ones grey.
        holder.text.setTextColor(event.active ? Color.BLUE : Color.GRAY);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the shared VersionEvent object, so the change is held in the
                // record itself, not in the adapter.
                event.active = !event.active;
                // Uses the holder's current position rather than the bound one, which may be stale
                // after the list changes.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null record or a null event list shows no rows.
        return record == null || record.eventList == null ? 0 : record.eventList.size();
    }

    /** Marks who owns the event list. */
    public interface EventOptionListener {
    }

    public static final class EventHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public EventHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
