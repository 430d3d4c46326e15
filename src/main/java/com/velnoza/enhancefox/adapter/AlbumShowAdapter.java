/*
 * Shows each photo's editPath in an item_album_show cell whose iv_show is a MyImageView, loading
 * it through Glide. photos is not set by the constructor, so it must be assigned before the
 * RecyclerView asks for the count, since getItemCount reads photos.size() directly.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.view.MyImageView;

import java.util.List;

public class AlbumShowAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<AlbumPhoto> photos;

    public AlbumShowAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShowViewHolder(LayoutInflater.from(context), parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShowViewHolder viewHolder = (ShowViewHolder) holder;

        // No request options are applied here, unlike the other album adapters, so the image may
        // come from Glide's caches.
        Glide.with(context).load(photos.get(position).editPath).into(viewHolder.showImage);
    }

    @Override
    public final int getItemCount() {
        return photos.size();
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast fails with ClassCastException for any holder not created by this adapter.
        super.onViewAttachedToWindow((ShowViewHolder) holder);
    }

    public final class ShowViewHolder extends RecyclerView.ViewHolder {
        public MyImageView showImage;

        public ShowViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.item_album_show, container, false));
            showImage = itemView.findViewById(R.id.iv_show);
        }
    }
}
