/*
 * Shows each version record as a padded text row, blue while its version string is in selected and
 * black otherwise. A tap toggles that string in selected and rebinds the row so its color follows.
 * Because the selection is kept by string, it survives rebinding.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.List;

/** The filter dialog's list of versions; a tap adds a version to the filter or takes it out. */
public class VersionFilterAdapter extends RecyclerView.Adapter<VersionFilterAdapter.FilterHolder> {
    /**
     * Raw list. Each element is cast to VersionRecord when bound, and null shows an empty list.
     */
    public List versions;
    public final List<String> selected = new ArrayList<>();
    public VersionFilterListener listener;

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 8 dp in pixels, e.g. 16 px at density 2.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterHolder holder, int position) {
        final String version = ((VersionRecord) versions.get(position)).version;
        holder.text.setText(version);
        holder.text.setTextColor(selected.contains(version) ? Color.BLUE : Color.BLACK);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the version was not selected, so this one step either
                // takes it out or adds it.
                if (!selected.remove(version)) {
                    selected.add(version);
                }
                // Reads the holder's current position rather than the bound one, since the row may
                // have moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return versions == null ? 0 : versions.size();
    }

    /** Marks who owns the filter list. */
    public interface VersionFilterListener {
    }

    public static final class FilterHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public FilterHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
