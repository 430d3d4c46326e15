/*
 * Shows an album's photos as a grid of square cells followed by one full-width footer that is
 * 250dp tall. getItemViewType returns layout ids, which onCreateViewHolder inflates directly and
 * uses to choose between the footer holder and the photo holder; onAttachedToRecyclerView makes a
 * GridLayoutManager give the footer every span. selectedPosition switches selection mode: at -1
 * the select marks are hidden, otherwise each mark shows whether selectedPhotos contains that
 * photo, and selectAll fills or empties that list before a full rebind.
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

import app.click2.PhotoItemClickListener;

import imagecache.CacheStrategy;

/**
 * 专辑详情相册适配器
 */
public class AlbumPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<AlbumPhoto> photos;
    /**
     * Holds the chosen AlbumPhoto objects; membership is tested with contains, so it depends on
     * AlbumPhoto equality.
     */
    public ArrayList selectedPhotos = new ArrayList();
    public int itemWidth = 0, itemHeight = 0;
    public ImageOptions requestOptions = new ImageOptions()
            .diskCacheStrategy(CacheStrategy.NONE)
            .skipMemoryCache(true);

    public OnPhotoClickListener listener;
    // -1 表示未处于选择模式
    public int selectedPosition = -1;

    // 使用接口定义点击事件
    public interface OnPhotoClickListener {
    }

    public AlbumPhotoAdapter(Context context, List<AlbumPhoto> photos) {
        this.context = context;
        this.photos = photos;

        // 设置项目的宽度和高度
        itemHeight = itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) - ScreenUtils.dp2px(10) * 2) / 3;
    }

    /**
     * Selecting all replaces the list with every entry of photos; in both branches
     * notifyDataSetChanged rebinds all cells so their marks follow.
     */
    public final void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            this.selectedPhotos.clear();
            this.selectedPhotos.addAll(this.photos);
            notifyDataSetChanged();
        } else {
            this.selectedPhotos.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so that photo cells keep whatever span it gave them, or
            // 1 when there is none.
            GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes the full span count, so it sits alone on the last row.
                    if (getItemViewType(position) == R.layout.item_empty) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return originalLookup != null ? originalLookup.getSpanSize(position) : 1;
                    }
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is itself a layout resource id, as returned by getItemViewType.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (viewType == R.layout.item_empty) {
            // The footer keeps its inflated width and only gets a fixed 250dp height.
            layoutParams.height = ScreenUtils.dp2px(250);
            view.setLayoutParams(layoutParams);
            return new FooterViewHolder(view);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            view.setLayoutParams(layoutParams);
            return new ViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Photo holders only occur below photos.size(), since position photos.size() has the
            // footer type.
            if (photos != null && position < photos.size()) {
                viewHolder.photo = photos.get(position);
            }
            // A photo with an empty editPath gets a blank cell with no select mark and no click
            // handler.
            String path = viewHolder.photo.editPath;
            if (!TextUtils.isEmpty(path)) {
                Glide.with(context)
                        .load(path)
                        .apply(requestOptions)
                        .into(viewHolder.photoImage);

                if (selectedPosition == -1) {
                    viewHolder.selectImage.setVisibility(View.GONE);
                } else {
                    viewHolder.selectImage.setVisibility(View.VISIBLE);
                    if (selectedPhotos.contains(viewHolder.photo)) {
                        viewHolder.selectImage.setSelected(true);
                    } else {
                        viewHolder.selectImage.setSelected(false);
                    }
                }
                // Each bind installs a new listener carrying the path and the current position.
                viewHolder.photoImage.setOnClickListener(new PhotoItemClickListener(viewHolder, path, position));
            } else {
                // Clearing through Glide cancels any load still pending for a reused cell before
                // the drawable is blanked.
                Glide.with(context).clear(viewHolder.photoImage);
                viewHolder.photoImage.setImageDrawable(null);
                viewHolder.selectImage.setVisibility(View.GONE);
                viewHolder.photoImage.setOnClickListener(null);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // One extra slot holds the footer; a null photos list gives no footer either.
        return photos == null ? 0 : 1 + photos.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (photos != null) {
            if (position == photos.size()) {
                return R.layout.item_empty;
            }
        }
        return R.layout.item_album_photo;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final AlbumPhotoAdapter adapter = AlbumPhotoAdapter.this;
        public static final int DEFAULT_TYPE = 0;

        public ImageView photoImage;
        public ImageView selectImage;

        public AlbumPhoto photo;

        public ViewHolder(View view) {
            super(view);

            // 绑定视图
            photoImage = view.findViewById(R.id.iv_photo);
            selectImage = view.findViewById(R.id.iv_select);
        }
    }
}
