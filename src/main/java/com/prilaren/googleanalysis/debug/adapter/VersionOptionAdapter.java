/*
 * Binds version records to rows that each stack a version label over a nested list of that
 * version's events. The label is blue when the record's active flag is set and black otherwise.
 * Each row holder owns its own EventOptionAdapter, which is handed the bound record on every bind,
 * so a recycled row shows the events of its new record. setVersions swaps the whole list and
 * redraws every row.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The select screen's list: a row per version, ticked when the version is recorded, with the
 * version's events listed under it.
 */
public class VersionOptionAdapter extends RecyclerView.Adapter<VersionOptionAdapter.VersionOptionHolder> {
    public List<VersionRecord> versions = new ArrayList<>();
    public VersionOptionListener listener;

    /** Takes the version records a recorder task delivered; null shows nothing. */
    @SuppressWarnings("unchecked")
    public void setVersions(List<?> versions) {
        // A null list becomes an empty one, so getItemCount reads size without a check. The cast
        // is unchecked, so an element that is not a VersionRecord fails only when it is bound.
        this.versions = versions == null ? new ArrayList<VersionRecord>() : (List<VersionRecord>) versions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VersionOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // The row is built in code rather than inflated into the parent, so its width is set here
        // to span the list.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VersionOptionHolder(row, this);
    }

    @Override
    public void onBindViewHolder(@NonNull VersionOptionHolder holder, int position) {
        VersionRecord record = versions.get(position);
        holder.versionText.setText(record.version);
        holder.versionText.setTextColor(record.active ? Color.BLUE : Color.BLACK);
        holder.versionText.setOnClickListener(new VersionItemClickListener(holder, record, position));
        // Rebinding the holder's own event adapter replaces the events of whatever record the
        // recycled row showed before.
        holder.eventAdapter.setRecord(record, new EventOptionCallback(holder, record));
    }

    @Override
    public int getItemCount() {
        return versions.size();
    }

    /** Marks who is told of version changes; the recorder is fed only while one is set. */
    public interface VersionOptionListener {
    }

    public static final class VersionOptionHolder extends RecyclerView.ViewHolder {
        public final VersionOptionAdapter versionAdapter;
        public final EventOptionAdapter eventAdapter = new EventOptionAdapter();
        public final TextView versionText;

        public VersionOptionHolder(LinearLayout row, VersionOptionAdapter versionAdapter) {
            super(row);
            this.versionAdapter = versionAdapter;
            versionText = new TextView(row.getContext());
            // 8 dp in pixels, e.g. 24 px at density 3.
            int pad = (int) (8 * row.getResources().getDisplayMetrics().density);
            versionText.setPadding(pad, pad, pad, pad);
            row.addView(versionText);
            // The inner list gets its own vertical LinearLayoutManager, since a RecyclerView lays
            // out nothing without one.
            RecyclerView events = new RecyclerView(row.getContext());
            events.setLayoutManager(new LinearLayoutManager(row.getContext()));
            events.setAdapter(eventAdapter);
            row.addView(events);
        }
    }
}
