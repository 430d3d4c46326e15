/*
 * Handles a tap on a photo or video list row. The view type given at construction picks the
 * branch: 0 means a photo row and any other value a video row. Each branch drops the tap when the
 * shared throttle refuses it or the row view has no position tag, then reads the item at that
 * position from the adapter. A photo tap goes to the adapter's preview callback, and a video tap
 * starts a background task chosen by the host activity's mode.
 */
package app.click2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.exoplayer2.b.c0_2;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;
import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.Video;

import java.util.Objects;

import app.listeners.VideoListListener;
import app.face.task.UiCallbackTask;
import app.util3.ActionThrottle;
import app.util3.ThreadPool;

public final class ListItemActionListener implements View.OnClickListener {
	/**
	 * 类型
	 */
	public final int viewType;

	public final RecyclerView.ViewHolder holder;
	/**
	 * The tag on this row view holds the adapter position, and the view passed to onClick is not
	 * used.
	 */
	public final View view;

	public ListItemActionListener(RecyclerView.ViewHolder holder, View view, int viewType) {
		this.viewType = viewType;
		this.holder = holder;
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		switch (this.viewType) {
			case 0: {
				PhotoListAdapter.ViewHolder adapter = (PhotoListAdapter.ViewHolder) this.holder;
				View itemView = this.view;
				int holderType = PhotoListAdapter.ViewHolder.itemType;

				Objects.requireNonNull(adapter);
				if (!ActionThrottle.tryAcquire()) {
					return;
				}
				if (itemView.getTag() == null) {
					return;
				}

				// The tag must be an Integer; a tag of 3 selects photos.get(3), and a tag past the
				// list end throws.
				int position = (int) itemView.getTag();
				Photo photo = adapter.adapter.photos.get(position);

				// 点击图片
				PhotoListAdapter.PhotoClickListener listener = adapter.adapter.listener;
				if (listener != null) {
					listener.onPreviewClick(photo);
				}
				return;
			}
			default: {
				VideoListAdapter.ViewHolder adapter = (VideoListAdapter.ViewHolder) this.holder;
				View itemView = this.view;
				int holderType = VideoListAdapter.ViewHolder.viewType;
				Objects.requireNonNull(adapter);
				if (!ActionThrottle.tryAcquire()) {
					return;
				}
				if (itemView.getTag() == null) {
					return;
				}

				int position = (int) itemView.getTag();
				Video video = adapter.adapter.videos.get(position);

				// 点击视频
				VideoListAdapter.OnItemClickListener listener = adapter.adapter.listener;
				if (listener != null) {
					// The adapter's listener is expected to be a VideoListListener, whose activity
					// supplies the mode.
					VideoListListener videoListListener = (VideoListListener) listener;
					AlbumVideoActivity activity = videoListListener.activity;
					// Only modes 8 and 12 start a task, each passing the video and 5; any other
					// mode ignores the tap.
					switch (activity.mode) {
						case 8:
							ThreadPool.runInBackground(new c0_2(activity, video, 5));
							break;
						case 12:
							ThreadPool.runInBackground(new UiCallbackTask(activity, video, 5));
							break;
					}
				}
				return;
			}
		}
	}
}
