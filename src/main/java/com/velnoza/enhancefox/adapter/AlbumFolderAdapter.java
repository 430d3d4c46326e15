/*
 * Binds each album folder to an item_album row that shows a cover photo, the folder name with its
 * photo count, and a highlight when the row's position equals selectedPosition. Which photo
 * becomes the cover depends on mode, and in mode 5 also on faceAnim, so callers must set faceAnim
 * before rows bind in that mode. Tapping a row goes through FolderItemClickListener with this
 * holder, its position and 0; the video folder adapter passes 1 to the same class.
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
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;

import app.click2.FolderItemClickListener;

import java.util.List;

/**
 * 对应相册中的专辑适配器
 */
public class AlbumFolderAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<AlbumFolder> folders;
    public OnFolderClickListener folderListener;
    /**
     * Index of the highlighted folder; only the row at this position shows selectedIcon and
     * backgroundImage, so changing it needs a rebind of both the old and the new row to move the
     * highlight.
     */
    public int selectedPosition = 0;
    public FaceAnim faceAnim;
    public int mode;

    public AlbumFolderAdapter(Context context, List<AlbumFolder> folders, int mode) {
        this.context = context;
        this.folders = folders;
        this.mode = mode;
    }

    public interface OnFolderClickListener {
        void onFolderClick(int position);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载 item_album.xml 文件
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Binding is skipped when the holder's adapter position is not below folders.size(), as
        // can happen if the list shrinks before the rebind.
        if (viewHolder.getAdapterPosition() < folders.size()) {
            AlbumFolder folder = folders.get(position); // 获取当前位置的相册

            // Modes not matched below, such as 6 or 8, leave index at 0, so the first photo is
            // shown.
            int index = 0;
            if (mode == 0) {
                // Caps the cover at the third photo but falls back to the last one in small
                // folders: a folder with 2 photos gives min(2, 1) = 1, the second photo.
                index = Math.min(2, folder.getPhotos().size() - 1);
            } else if (mode == 1) {
                index = Math.min(2, folder.getPhotos().size() - 1);
            } else if (mode == 2) {
                index = Math.min(1, folder.getPhotos().size() - 1);
            } else if (mode == 3) {
                index = Math.min(1, folder.getPhotos().size() - 1);
            } else if (mode == 4) {
                index = Math.min(2, folder.getPhotos().size() - 1);
            } else if (mode == 5) {
                // Mode 5 reads faceAnim.albumDemoImg, so faceAnim must be non-null here; a present
                // demo2 allows the third photo, otherwise the cover is at most the second.
                if (faceAnim.albumDemoImg.demo2 != null) {
                    index = Math.min(2, folder.getPhotos().size() - 1);
                } else {
                    index = Math.min(1, folder.getPhotos().size() - 1);
                }
            } else if (mode == 7) {
                index = Math.min(2, folder.getPhotos().size() - 1);
            } else if (mode == 9) {
                index = Math.min(2, folder.getPhotos().size() - 1);
            }

            // 使用 Glide 异步加载图片, 判断索引范围
            if (index >= 0 && index < folder.getPhotos().size()) {
                Glide.with(viewHolder.itemView)
                        .load(folder.getPhotos().get(index).getPath())
                        .dontAnimate()
                        .into(viewHolder.previewImage);
            }
            viewHolder.nameText.setText(folder.getAlbumName() + " (" + folder.getPhotos().size() + ")");
            viewHolder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the background's space in the layout for unselected
            // rows.
            viewHolder.backgroundImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            viewHolder.itemView.setOnClickListener(new FolderItemClickListener(viewHolder, position, 0));
        }
    }

    @Override
    public final int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final AlbumFolderAdapter adapter = AlbumFolderAdapter.this;
        // 定义 ViewHolder 中的视图组件
        public ImageView previewImage;
        public TextView nameText;
        public ImageView selectedIcon;
        public ImageView backgroundImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // 绑定视图
            previewImage = itemView.findViewById(R.id.iv_album_preview);
            backgroundImage = itemView.findViewById(R.id.iv_album_bg);
            nameText = itemView.findViewById(R.id.tv_album_name);
            selectedIcon = itemView.findViewById(R.id.iv_selected_icon);
        }
    }
}
