/*
 * Supplies item_toon_hub cells to a RecyclerView that reports Integer.MAX_VALUE items, so
 * scrolling has no practical end. getItemViewType returns the layout resource itself, which
 * onCreateViewHolder inflates with the parent's context.
 */
package com.velnoza.enhancefox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;

public class ToonHubAdapter extends RecyclerView.Adapter {
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToonDisplayViewHolder toonDisplay = (ToonDisplayViewHolder) holder;
        throw null;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets RecyclerView add the view itself while
        // it still gets the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ToonDisplayViewHolder(itemView);
    }

    public int getItemCount() {
        // Positions run from 0 to Integer.MAX_VALUE - 1.
        return Integer.MAX_VALUE;
    }

    public int getItemViewType(int position) {
        return R.layout.item_toon_hub;
    }

    public class ToonDisplayViewHolder extends RecyclerView.ViewHolder {
        public ToonDisplayViewHolder(View itemView) {
            super(itemView);
            ImageView coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        }
    }
}
