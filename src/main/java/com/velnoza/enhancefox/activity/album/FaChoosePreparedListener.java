/*
 * Sizes a video view once its MediaPlayer is prepared. When type is non-zero, target is the export
 * panel binding: it posts a layout task with the video's aspect ratio and starts muted. When type
 * is 0, target is the choose activity: the video is fitted to the view's width and started with
 * the activity's mute setting. The bottom bar is then placed in the space left.
 */
package com.velnoza.enhancefox.activity.album;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;

import display.ScreenUtils;
import app.listeners.LayoutTask;

import java.util.Objects;

public final class FaChoosePreparedListener implements MediaPlayer.OnPreparedListener {
	public final Object target;
	public final int type;

	public FaChoosePreparedListener(Object object, int type) {
		this.type = type;
		this.target = object;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		int type = this.type;
		if (type != 0) {
			PanelFaceAnimExportVideoBinding panelFaceAnimExportVideoBinding = (PanelFaceAnimExportVideoBinding) this.target;
			// The ratio is width over height as a float; 1920x1080 gives about 1.78.
			if (mediaPlayer != null) panelFaceAnimExportVideoBinding.vvExportVideo.post(new LayoutTask(panelFaceAnimExportVideoBinding, (mediaPlayer.getVideoWidth() * 1.0f) / mediaPlayer.getVideoHeight(), 2));
			panelFaceAnimExportVideoBinding.ivExportMute.setSelected(true);
			panelFaceAnimExportVideoBinding.vvExportVideo.setMuted(true);
			return;
		}
		AlbumFaChooseActivity activity = (AlbumFaChooseActivity) this.target;
		int ignored = AlbumFaChooseActivity.DEFAULT_INDEX;
		Objects.requireNonNull(activity);
		if (mediaPlayer != null) {
			ViewGroup.LayoutParams layoutParams = activity.binding.videoView.getLayoutParams();
			int width = activity.binding.videoView.getWidth();
			// Multiplying before the integer division keeps precision. For example, a 1080x1920
			// video in a 720 px wide view gets 1280 px of height.
			int videoHeight = (mediaPlayer.getVideoHeight() * width) / mediaPlayer.getVideoWidth();
			layoutParams.width = width;
			layoutParams.height = videoHeight;
			activity.binding.videoView.setLayoutParams(layoutParams);
			activity.binding.videoView.start();
			activity.binding.videoView.setMuted(activity.muted);
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) activity.binding.bottomBar.getLayoutParams();
			int height = ((((activity.binding.rootLayout.getHeight() - activity.binding.topBar.getHeight()) - ScreenUtils.toPx(30.0f)) - videoHeight) - activity.binding.bottomBar.getHeight()) / 2;
			// The margin is half the height left after the top bar, a 30 dp gap, the video and the
			// bottom bar. It is floored at 0 so a tall video cannot push the bar upward.
			if (height < 0) height = 0;
			layoutParams2.topMargin = height;
			activity.binding.bottomBar.setLayoutParams(layoutParams2);
			activity.binding.videoView.setOnInfoListener(new AlbumFaChooseVideoInfoListener(activity));
		}
	}
}
