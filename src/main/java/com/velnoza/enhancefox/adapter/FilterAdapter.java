/*
 * Presents a looping strip of filter thumbnails. getItemCount reports Integer.MAX_VALUE and each
 * position maps onto filters by modulo, so the strip seems endless. selectedPosition holds the raw
 * adapter position whose marker is shown, starting at -1 for none, and binding that position also
 * reports it to clickListener.onPositionEnd. Each row's click listener gets both the raw position
 * and the wrapped index.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;

import app.editor.FilterItem;

import java.util.ArrayList;

import listener2.PositionListener;

public class FilterAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<FilterItem> filters;
    public int selectedPosition = -1;
    public long lastClickTime;
    public PositionListener clickListener;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new FilterViewHolder(inflater, parent);

    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow((FilterViewHolder) holder);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder myHolder = (FilterViewHolder) holder;
        // 为实现无限循环列表而取模
        int posF = position % filters.size();
        // With 8 filters, position 19 binds filter 19 % 8 = 3. An empty filters list makes the
        // modulo above throw ArithmeticException.
        int filterType = filters.get(posF).imageRes;
        // This compares the raw position, not posF, so only one copy of a repeated filter shows
        // the marker.
        if (position == selectedPosition) {
            myHolder.selectedIcon.setVisibility(View.VISIBLE);
            selectedPosition = position;
            clickListener.onPositionEnd(position);
        } else {
            myHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        if (clickListener != null) {
            // The listener receives both the raw position and the wrapped index posF.
            myHolder.itemView.setOnClickListener(new FilterItemClickListener(myHolder, position, posF));
        }
        myHolder.filterImage.setImageResource(filterType);

    }

    @Override
    public final int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final FilterAdapter adapter = FilterAdapter.this;
        public ImageView filterImage;
        public ImageView selectedIcon;

        public FilterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_filter, parent, false));
            filterImage = (ImageView) this.itemView.findViewById(R.id.filter_img);
            selectedIcon = (ImageView) this.itemView.findViewById(R.id.filter_selected);
        }

    }
}
