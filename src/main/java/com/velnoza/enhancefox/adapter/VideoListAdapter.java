/*
 * Shows videos as a three-column grid of square cells. Each cell shows a thumbnail, duration,
 * resolution and a model marker. Thumbnails with id -1 load from the file path through Glide, and
 * the others load through a ThumbnailTask. loadTasks maps each adapter position to its task, so
 * rebinding a position reuses the running task. onViewRecycled cancels the task and removes it
 * from the map. Each view holder links its photo and preview views to list click listeners.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.Video;

import common.DateFormatUtils;

import display.ScreenUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.click2.ListItemActionListener;
import app.click2.ListItemClickListener;

import app.util3.ThumbnailTask;

public class VideoListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Video> videos;
    public OnItemClickListener listener;
    public int itemWidth = 0;
    public int itemHeight = 0;

    /**
     * Keys are boxed adapter positions and values are ThumbnailTask instances; an entry lives from
     * the first bind of a position until that view is recycled.
     */
    public final HashMap loadTasks = new HashMap(32);

    public VideoListAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;

        // square items, three per row
        itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50.0F) - ScreenUtils.dp2px(10.0F) * 2) / 3;

        // With a 1080 px screen at 3x density the width is (1080 - 150 - 60) / 3 = 290 px, and the
        // height copies it.
        itemHeight = itemWidth;
    }

    public interface OnItemClickListener {
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so its layout params exist and can be
        // overridden with the computed square size.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, viewGroup, false);
        ViewGroup.LayoutParams laParams = view.getLayoutParams();
        laParams.width = itemWidth;
        laParams.height = itemHeight;

        view.setLayoutParams(laParams);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder v, int i) {

        ViewHolder holder = (ViewHolder) v;

        Video video = videos.get(i);

        if(video != null) {
            // Id -1 marks a video loaded straight from its path with Glide; any other id goes
            // through a ThumbnailTask built from that id.
            if(video.id == -1){

                Glide.with(holder.itemView.getContext()).load(video.getPath()).into(holder.photoView);

            }else {

                // Only the first bind of a position starts a task; later binds re-tag the view
                // with the stored task. Tag keys -1 and -2 hold the task and the position so
                // onViewRecycled can find them.
                if (!loadTasks.containsKey(i)) {
                    AsyncTask<Void, Void, Bitmap> task = new ThumbnailTask(holder.photoView, video.id);
                    holder.photoView.setTag(-1, task);
                    holder.photoView.setTag(-2, Integer.valueOf(i));
                    loadTasks.put(i, task);
                    task.execute();
                } else {
                    ThumbnailTask flickrLoadTask = (ThumbnailTask) loadTasks.get(i);
                    holder.photoView.setTag(-1, flickrLoadTask);
                    holder.photoView.setTag(-2, Integer.valueOf(i));
                }
            }

            // The try label is shown only for model videos and removed from layout otherwise.
            holder.tryView.setVisibility(video.isModel() ? View.VISIBLE : View.GONE);

            holder.itemView.setTag(i);

            // The duration is passed to Date as milliseconds and formatted with the pattern from
            // the min_second string resource.
            holder.durationView.setText(DateFormatUtils.getDateFormat(context.getString(R.string.min_second)).format(new Date(video.getDuration())));

            // For example, a width of 1920 and a height of 1080 give "1920x1080".
            String resolution = video.width + "x" + video.height;
            holder.resolutionView.setText(resolution);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty grid.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder vh) {
        ViewHolder flickrPhotoHolder = (ViewHolder)vh;
        super.onViewRecycled(flickrPhotoHolder);
        // Clears the old thumbnail so a reused cell doesn't briefly show the previous video.
        flickrPhotoHolder.photoView.setImageDrawable(null);
        Object task = flickrPhotoHolder.photoView.getTag(-1);
        Object pos = flickrPhotoHolder.photoView.getTag(-2);
        // cancel(true) may interrupt a running task; the map key is removed below through the
        // position tag.
        if (task instanceof ThumbnailTask) {
            ((ThumbnailTask) task).cancel(true);
            loadTasks.remove(task);
        }

        // Removing the position key lets the next bind at this position start a fresh task instead
        // of reusing the cancelled one.
        if (pos instanceof Integer) {
            this.loadTasks.remove(pos);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the listeners below access to the enclosing adapter through the holder.
         */
        public final VideoListAdapter adapter = VideoListAdapter.this;


        public ImageView photoView;
        public TextView durationView;
        public ImageView previewView;
        public TextView resolutionView;
        public TextView tryView;
        public static final int viewType = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            durationView = itemView.findViewById(R.id.tv_duration);
            previewView = itemView.findViewById(R.id.iv_preview);
            resolutionView = itemView.findViewById(R.id.tv_resolution);
            tryView = itemView.findViewById(R.id.tv_try);

            photoView.setOnClickListener(new ListItemActionListener(this, itemView, 1));
            previewView.setOnClickListener(new ListItemClickListener(this, itemView, 1));

        }


    }
}
