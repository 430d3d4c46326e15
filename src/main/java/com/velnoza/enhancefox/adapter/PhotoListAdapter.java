/*
 * Binds a single-select photo grid whose cells are squares sized from the screen width. Non-model
 * photos and face-anim photos load from their file path, while other model photos load from their
 * asset path. Each cell's root view is tagged with its position. The click listeners are attached
 * once per holder and receive that root view. setPhotos and setData swap the list and rebind
 * everything.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.Photo;

import java.util.List;

import app.click2.ListItemActionListener;
import app.click2.ListItemClickListener;

public class PhotoListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Photo> photos;
    public PhotoClickListener listener;
    public int itemWidth = 0;
    public int itemHeight = 0;

    public PhotoListAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
        // three square cells per row
        itemWidth = itemHeight = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) - ScreenUtils.dp2px(10) * 2) / 3;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every visible cell.
     */
    public final void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public final void setData(List<Photo> photos) {
        setPhotos(photos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        // Inflating with a parent and attachToRoot false gives the view layout params from that
        // parent, so they are non-null here before being overwritten with the square size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Photo photo = photos.get(position);
        // A null entry is skipped, so the recycled cell keeps its previous image, label and tag.
        if (photo != null) {
            boolean isModel = photo.isModel();
            // Face-anim photos load from the file path even when they are model photos.
            if ((!isModel || photo.isFaceAnim())) {
                Glide.with(viewHolder.itemView).asBitmap().load(photo.getPath()).into(viewHolder.photoImage);
            } else {
                Glide.with(viewHolder.itemView).asBitmap().load(photo.getAssetPath()).into(viewHolder.photoImage);
            }
            viewHolder.tryText.setVisibility(isModel ? View.VISIBLE : View.GONE);
            // The tag is refreshed on each bind because the listeners are created once per holder,
            // not per position.
            viewHolder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final PhotoListAdapter adapter = PhotoListAdapter.this;
        /**
         * A compile-time constant, passed as 0 to both listeners of every holder.
         */
        public static final int itemType = 0;
        public ImageView photoImage;
        public TextView tryText;
        public ImageView previewImage;

        public ViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.iv_photo);
            tryText = itemView.findViewById(R.id.tv_try);
            previewImage = itemView.findViewById(R.id.iv_preview);
            // The listeners are bound once at creation and given the item view; only the tag
            // changes as the holder is recycled.
            photoImage.setOnClickListener(new ListItemActionListener(this, itemView, itemType));
            previewImage.setOnClickListener(new ListItemClickListener(this, itemView, itemType));
        }
    }

    /**
     * onPhotoClick handles taps on the photo and onPreviewClick handles taps on the preview.
     */
    public interface PhotoClickListener {
        void onPhotoClick(Photo photo);

        void onPreviewClick(Photo photo);
    }
}
