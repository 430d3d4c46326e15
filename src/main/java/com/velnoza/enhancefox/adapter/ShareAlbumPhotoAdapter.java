/*
 * Shows the photos of one album as square cells sized for three per row, each with a thumbnail and
 * a selection mark. The selectedPhotos list given to the constructor is stored as is, so selectAll
 * and any other change to it act on the caller's list, while binding only reads it to set each
 * mark. Photos with an empty editPath show a blank cell with no mark and no click handling.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.AlbumPhoto;

import imageoptions.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.click2.ViewActionClickListener;

public class ShareAlbumPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PhotoSelectionListener listener;
    public List<AlbumPhoto> photos;
    public List<AlbumPhoto> selectedPhotos = new ArrayList<>();
    public int itemWidth = 0, itemHeight = 0;
    public ImageOptions requestOptions = new ImageOptions().cacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true);
    public Context context;

    /**
     * Both lists are kept by reference; photos and selectedPhotos must be non-null before
     * selectAll is called.
     */
    public ShareAlbumPhotoAdapter(Context context, List<AlbumPhoto> photos, List<AlbumPhoto> selectedPhotos) {
        this.context = context;
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        // The screen width less 50 units and two 10-unit gaps is split in three; with 1080 px and
        // dp2px giving 150 and 30 that is (1080 - 150 - 60) / 3 = 290 px, and the height equals
        // it.
        this.itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) - ScreenUtils.dp2px(10) * 2) / 3;
        this.itemHeight = this.itemWidth;
    }

    /**
     * Replaces the contents of the shared selection with every photo or with none, then redraws
     * all cells; no listener is told here.
     */
    public final void selectAll(boolean allSelected) {
        if (allSelected) {
            this.selectedPhotos.clear();
            this.selectedPhotos.addAll(this.photos);
        } else {
            this.selectedPhotos.clear();
        }

        this.notifyDataSetChanged();
    }

    /**
     * Same span rule as the album list: item_empty positions fill the row, others keep the earlier
     * lookup's answer or one span.
     */
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    int viewType = ShareAlbumPhotoAdapter.this.getItemViewType(position);
                    if (viewType == R.layout.item_empty) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return originalLookup != null ? originalLookup.getSpanSize(position) : 1;
                    }
                }

            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }

    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // When photos is null or the position is past its end, holder.photo keeps its earlier
            // value.
            if (photos != null && position < this.photos.size()) {
                holder.photo = photos.get(position);
            }

            String sharePath = holder.photo.editPath;
            // With an empty editPath, the cell shows no image, icon or click listener.
            if (!TextUtils.isEmpty(sharePath)) {
                Glide.with(this.context).load(sharePath).apply(this.requestOptions).into(holder.thumbnail);
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (selectedPhotos.contains(holder.photo)) {
                    holder.selectIcon.setSelected(true);
                } else {
                    holder.selectIcon.setSelected(false);
                }
                // The listener receives the holder, whose photo field was set above.
                holder.thumbnail.setOnClickListener(new ViewActionClickListener(holder, 1));
            } else {
                // Clearing the Glide request and the drawable stops a recycled cell from showing,
                // or later receiving, the image of the photo it held before.
                Glide.with(this.context).clear(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
                holder.selectIcon.setSelected(false);
                holder.selectIcon.setVisibility(View.INVISIBLE);
                // Removing the listener keeps a blank cell from reacting to taps with a handler
                // left from its earlier bind.
                holder.thumbnail.setOnClickListener(null);
            }
        }

    }

    /**
     * viewType is the layout resource to inflate; the parent supplies layout params, which are
     * then set to the square cell size.
     */
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    public int getItemCount() {
        return this.photos == null ? 0 : this.photos.size();
    }

    public int getItemViewType(int position) {
        return R.layout.item_album_photo;
    }

    /**
     * Holds the thumbnail and mark views; photo is reassigned on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ShareAlbumPhotoAdapter adapter = ShareAlbumPhotoAdapter.this;
        public static final int DEFAULT_STATE = 0;

        public ImageView thumbnail;
        public ImageView selectIcon;
        public AlbumPhoto photo;

        public ViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_photo);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }

    }

    public interface PhotoSelectionListener {
        void onCallback();
    }
}
