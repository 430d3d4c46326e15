/*
 * Binds a multi-select photo grid. Each Photo's image is loaded by Glide from its asset path for
 * model photos or from its file path otherwise, model photos show the try label, and a selected
 * photo shows an overlay with its selection number. Selection state is read from the Photo
 * objects; clicks are delegated to listeners built per bind from the holder, the photo and its
 * position. The adapter itself never reads mode, selectedPhotos or listener, which are public for
 * other code to share.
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

import com.bumptech.glide.Glide;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.Photo;

import java.util.ArrayList;
import java.util.List;

import app.click2.AlbumVideoTipClickListener;
import app.click2.MultiPhotoClickListener;

public class MultiPhotoListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Photo> photos;
    public int mode = 0;
    public  ArrayList<Photo> selectedPhotos = new ArrayList<>();
    public SelectListener listener;

    public MultiPhotoListAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * Receives the new number of selected photos.
     */
    public interface SelectListener {
        void onSelectedCountChanged(int count);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new PhotoViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        final Photo photo = photos.get(position);
        // Model photos come from the app's assets, and all other photos come from a file path.
        boolean isModel = photo.isModel();
        if (isModel) {
            Glide.with(context).asBitmap().load(photo.getAssetPath()).into(viewHolder.photoImage);
        } else {
            Glide.with(context).asBitmap().load(photo.getPath()).into(viewHolder.photoImage);
        }
        viewHolder.tryText.setVisibility(isModel ? View.VISIBLE : View.GONE);
        // Both branches set the visibility, so a recycled holder never keeps the overlay of the
        // photo it last showed.
        if (photo.isSelected()) {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            viewHolder.selectCount.setVisibility(View.VISIBLE);
            // Concatenating with "" passes a String; setText(int) would instead treat the number
            // as a resource id.
            viewHolder.selectCount.setText("" + photo.getSelectedNum());
        } else {
            viewHolder.selectView.setVisibility(View.GONE);
            viewHolder.selectCount.setVisibility(View.GONE);
        }
        // The position is captured at bind time, so it stays as it was until the holder is bound
        // again.
        viewHolder.itemView.setOnClickListener(new AlbumVideoTipClickListener(viewHolder, photo, position));
        viewHolder.previewImage.setOnClickListener(new MultiPhotoClickListener(viewHolder, photo));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty grid rather than throwing.
        return photos == null ? 0 : photos.size();
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the click listeners, which receive only the holder, a path back to this adapter.
         */
        public final MultiPhotoListAdapter adapter = MultiPhotoListAdapter.this;
        public ImageView photoImage;
        public TextView tryText;
        public ImageView previewImage;
        public View selectView;
        public TextView selectCount;

        public PhotoViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_multi_photo, parent, false));
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            tryText = (TextView) itemView.findViewById(R.id.tv_try);
            previewImage = (ImageView) itemView.findViewById(R.id.iv_preview);
            selectView = itemView.findViewById(R.id.view_select);
            selectCount = (TextView) itemView.findViewById(R.id.tv_select_count);
            // enlarge the count text when the system font scale is raised
            if (context.getResources().getDisplayMetrics().scaledDensity > context.getResources().getDisplayMetrics().density) {
                // The one-argument setTextSize takes sp, so the 45 is also scaled by the user's
                // font scale; the condition is true whenever that scale is above 1.
                selectCount.setTextSize(45);
            }
        }
    }
}
