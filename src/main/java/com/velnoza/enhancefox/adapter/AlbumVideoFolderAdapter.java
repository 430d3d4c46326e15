/*
 * Lists video folders in item_album rows showing the folder name with its video count, a highlight
 * for selectedPosition, and a thumbnail from a ThumbnailTask. Tasks live in taskMap keyed by
 * adapter position, so rebinding a position reuses its task instead of starting another one; the
 * preview ImageView carries the task under tag -1 and the position under tag -2. onViewRecycled
 * reads those tags back to cancel the task and drop the position's entry, so the next bind of that
 * position starts a new task.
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

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;
import com.velnoza.enhancefox.bean.Video;

import java.util.HashMap;
import java.util.List;

import app.click2.FolderItemClickListener;

import app.util3.ThumbnailTask;

/**
 * 对应视频中的专辑适配器
 */
public class AlbumVideoFolderAdapter extends RecyclerView.Adapter {
    public OnVideoFolderClickListener listener;

    public interface OnVideoFolderClickListener {
    }

    /** The same listener as OnVideoFolderClickListener, under the name the shared callback class implements. */
    public interface Callback extends OnVideoFolderClickListener {
    }

    // 位置 -> 缩略图加载任务
    public final HashMap taskMap = new HashMap<>(32);

    public Context context;
    public List<AlbumVideoFolder> folders;
    public int selectedPosition = 0;

    public AlbumVideoFolderAdapter(Context context, List<AlbumVideoFolder> folders) {
        this.context = context;
        this.folders = folders;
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
        ViewHolder viewHolder = (ViewHolder) holder;
        // Binding is skipped when the holder's adapter position is past the end of folders.
        if (viewHolder.getAdapterPosition() < folders.size()) {
            AlbumVideoFolder folder = folders.get(position); // 获取当前位置的相册
            int size = folder.getPhotos().size();
            // Empty folders get no thumbnail, which also keeps getPreviewVideo from reading index
            // 0 of an empty list.
            if (size > 0) {
                Video video = getPreviewVideo(folder);
                if (video != null) {
                    if (!taskMap.containsKey(position)) {
                        // The task is given the preview view and the video's id, and it is started
                        // once per position until that entry is removed.
                        ThumbnailTask task = new ThumbnailTask(viewHolder.previewImage, video.id);
                        viewHolder.previewImage.setTag(-1, task);
                        viewHolder.previewImage.setTag(-2, position);
                        taskMap.put(position, task);
                        task.execute();
                    } else {
                        ThumbnailTask task = (ThumbnailTask) taskMap.get(position);
                        viewHolder.previewImage.setTag(-1, task);
                        viewHolder.previewImage.setTag(-2, position);
                    }
                }
            }
            viewHolder.nameText.setText(folder.getAlbumName() + " (" + folder.getPhotos().size() + ")");
            viewHolder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            viewHolder.backgroundImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            // The 1 marks this as the video list, where the photo folder adapter passes 0.
            viewHolder.itemView.setOnClickListener(new FolderItemClickListener(viewHolder, position, 1));
        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // Blanks the preview so that a row reused for another folder does not keep the previous
        // thumbnail.
        viewHolder.previewImage.setImageDrawable(null);
        Object t_1 = viewHolder.previewImage.getTag(-1);
        Object t_2 = viewHolder.previewImage.getTag(-2);
        if (t_1 instanceof ThumbnailTask) {
            ThumbnailTask task = (ThumbnailTask) t_1;
            task.cancel(true);
            taskMap.remove(task);
        }
        if (t_2 instanceof Integer) {
            // Removing the position key lets a later bind of that position create a new task.
            taskMap.remove(t_2);
        }
    }

    // 优先取第一个非模板视频，否则取第一个视频
    public Video getPreviewVideo(AlbumVideoFolder folder) {
        // Requires at least one video: for [model, model, plain] the loop returns the third, and
        // for a folder of only models the fallback takes index 0.
        Video result = null;
        for (int i = 0; i < folder.getPhotos().size(); i++) {
            Video video = folder.getPhotos().get(i);
            if (!video.isModel()) {
                result = video;
                break;
            }
        }
        if (result == null) result = folder.getPhotos().get(0);
        return result;
    }

    @Override
    public final int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final AlbumVideoFolderAdapter adapter = AlbumVideoFolderAdapter.this;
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
