/*
 * Handles a tap on a photo or video list row, with view type 0 meaning a photo row and any other
 * value a video row. The tap is dropped when the shared throttle refuses it or the row view has no
 * position tag. A photo tap goes to the adapter's photo-click callback. A video tap reads the
 * file's media metadata first and shows a format hint when the video cannot be imported; otherwise
 * it opens the import dialog for that file's path.
 */
package app.click2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;
import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.Video;

import java.util.Objects;

import dialog.VideoImportDialog;
import app.dialog2.VideoImportHintDialog;
import app.listeners.VideoListListener;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.util3.ActionThrottle;

public final class ListItemClickListener implements View.OnClickListener {
	/**
	 * 类型
	 */
	public final int viewType;

	/**
	 * Cast in onClick to the photo or video holder type picked by viewType, so the two must agree.
	 */
	public final RecyclerView.ViewHolder holder;
	public final View view;

	public ListItemClickListener(RecyclerView.ViewHolder holder, View view, int viewType) {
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
				// The throttle runs before the tag is read, so a throttled tap is dropped even on
				// a tagged row.
				if (!ActionThrottle.tryAcquire()) {
					return;
				}
				if (itemView.getTag() == null) {
					return;
				}

				// The tag is an Integer adapter position; a stale position outside the list throws
				// on get.
				int position = (int) itemView.getTag();
				Photo photo = adapter.adapter.photos.get(position);

				// 点击图片
				PhotoListAdapter.PhotoClickListener listener = adapter.adapter.listener;
				if (listener != null) {
					listener.onPhotoClick(photo);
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
					// Only a VideoListListener is expected here, since its activity hosts both
					// dialogs.
					VideoListListener videoListListener = (VideoListListener) listener;
					AlbumVideoActivity activity = videoListListener.activity;
					int defaultMode = AlbumVideoActivity.DEFAULT_MODE;
					Objects.requireNonNull(activity);

					MediaMetadata metaData = MediaMetadata.create(MediaType2.VIDEO, video.path);
					// Metadata that is invalid or reports a zero width or height, such as 0x1080,
					// is rejected before any import dialog opens.
					if (!metaData.isValid() || metaData.width == 0 || metaData.height == 0) {
						new VideoImportHintDialog(activity, activity.getString(R.string.video_import_hint_format)).show();
						return;
					}

					new VideoImportDialog(activity, video.path).show();
				}
				return;
			}
		}
	}
}
