/*
 * Declares a RecyclerView adapter whose rows inflate the item_filter layout and look up a filter
 * image and a selection marker. getItemCount reports zero, so RecyclerView never asks it to create
 * or bind a row.
 */
package com.velnoza.enhancefox.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;

public class Filter2Adapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, since this adapter keeps no context of its own.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        FilterViewHolder viewHolder = new FilterViewHolder(inflater,parent);
        return viewHolder;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder only creates FilterViewHolder instances.
        super.onViewAttachedToWindow((FilterViewHolder)holder);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder fHolder = (FilterViewHolder) holder;
        // binding is not implemented for this adapter
        throw null;
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    /**
     * 列表项viewholder
     **/
         public final class FilterViewHolder extends RecyclerView.ViewHolder {
             /**
              * Inflates without attaching to parent, so RecyclerView adds the row itself and
              * applies its own layout params.
              */
             public FilterViewHolder(LayoutInflater inflater, ViewGroup parent) {
                 super(inflater.inflate(R.layout.item_filter, parent, false));
                 ImageView filterImage = (ImageView) this.itemView.findViewById(R.id.filter_img);
                 ImageView filterSelected = (ImageView) this.itemView.findViewById(R.id.filter_selected);
             }

         }

}
