/*
 * Creates holders that inflate item_photo_preview and look up its iv_photo view into a local
 * variable; the adapter itself holds no list of items.
 */
package com.velnoza.enhancefox.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;

public class AlbumPreviewAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 该适配器没有数据源，绑定时直接抛出异常
        throw null;
    }

    @Override
    public final int getItemCount() {
        // 该适配器没有数据源
        throw null;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast fails with ClassCastException for any holder that is not a PreviewViewHolder,
        // before the default attach handling runs.
        super.onViewAttachedToWindow((PreviewViewHolder) holder);
    }

    public final class PreviewViewHolder extends RecyclerView.ViewHolder {

        public PreviewViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.item_photo_preview, container, false));
            ImageView photoPreviewView = itemView.findViewById(R.id.iv_photo);
        }
    }

}
