/*
 * Feeds an effectively endless RecyclerView of goods rows: getItemCount reports Integer.MAX_VALUE
 * and every position has the same view type. getItemViewType returns a layout resource id, and
 * onCreateViewHolder inflates that id directly.
 */
package com.velnoza.enhancefox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;

public class GoodDisplayAdapter extends RecyclerView.Adapter {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Here viewType is the layout resource id supplied by getItemViewType, so the view type
        // also names the layout to build.
        View itemView = inflater.inflate(viewType, parent, false);
        GoodDisplayViewHolder viewHolder = new GoodDisplayViewHolder(itemView);

        return viewHolder;

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodDisplayViewHolder mHolder = (GoodDisplayViewHolder) holder;
        // binding is not implemented for this adapter
        throw null;
    }

    @Override
    public final int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final int getItemViewType(int position) {
        return R.layout.view_goods_display;
    }

    public class GoodDisplayViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looks up the cover image and name views of the inflated row.
         */
        public GoodDisplayViewHolder(View itemView) {
            super(itemView);
            ImageView goodsImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            TextView nameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
        }
    }
}
