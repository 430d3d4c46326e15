/*
 * Handles a tap on a filter item. Taps within 300 ms of the last accepted tap are ignored.
 * Otherwise the previously selected position is ended and redrawn, and the tapped position is
 * selected, started and redrawn. All shared state (lastClickTime, selectedPosition, filters,
 * clickListener) lives on the holder's adapter, so this listener keeps only its target position
 * and item index.
 */
package com.velnoza.enhancefox.adapter;

import android.view.View;

import java.util.Objects;

public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterAdapter.FilterViewHolder holder;
    public final int targetPosition;
    public final int itemIndex;

    @Override
    public final void onClick(View view) {

        long current = System.currentTimeMillis();


        // A tap 300 ms or less after the last accepted one is dropped, e.g. with lastClickTime
        // 1000 a tap at 1250 is ignored and one at 1301 is handled.
        if(current - holder.adapter.lastClickTime > 300) {

            holder.adapter.lastClickTime = current;

            if (holder.adapter.selectedPosition >= 0 && holder.adapter.selectedPosition != targetPosition) {
                // Adapter positions can exceed the filter count, so the modulo maps them back to a
                // filter, e.g. position 7 with 5 filters gives filter 2; requireNonNull throws if
                // that entry is null.
                int index = holder.adapter.selectedPosition % holder.adapter.filters.size();
                Objects.requireNonNull(holder.adapter.filters.get(index));
                holder.adapter.clickListener.onPositionEnd(holder.adapter.selectedPosition);
                holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
                // The same filter also appears one filter-count ahead and behind, e.g. selected 7
                // with 5 filters also redraws 12 and 2.
                holder.adapter.notifyItemChanged(holder.adapter.selectedPosition + holder.adapter.filters.size());
                holder.adapter.notifyItemChanged(holder.adapter.selectedPosition - holder.adapter.filters.size());
            }

            Objects.requireNonNull(holder.adapter.filters.get(itemIndex));
            holder.adapter.selectedPosition = targetPosition;
            holder.adapter.clickListener.onPositionStart(targetPosition);
            holder.adapter.notifyItemChanged(targetPosition);
        }

    }

    public FilterItemClickListener(FilterAdapter.FilterViewHolder holder, int targetPosition, int itemIndex) {
        super();
        this.holder = holder;
        this.targetPosition = targetPosition;
        this.itemIndex = itemIndex;
    }
}
