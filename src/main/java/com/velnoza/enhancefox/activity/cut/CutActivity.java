/*
 * Opens the video passed in the serialized "video" extra, previews it on a SurfaceView and fills a
 * thumbnail strip under a crop range view. The range the user picks can be sent on to the
 * frame-rate screen. onCreate builds the metadata, sets the crop range to the whole duration,
 * starts thumbnail extraction, wires the click and move callbacks, then starts the player. The
 * surface callback and the player listener keep the shared surface, size and position fields in
 * step with the player. onStart and onStop create and release the player, and onDestroy recycles
 * the thumbnails, the extraction task and the player. An EventBus event sets videoInited, which is
 * later given to the player and forwarded as "needTranscode".
 */
package com.velnoza.enhancefox.activity.cut;

import analytics.AnalyticsHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.TextHelpers;
import android.support.v4.media.session.BuilderAppends;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import app.AppContext;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.databinding.ActivityCutBinding;
import com.velnoza.enhancefox.manager.PurchaseManager;

import app.cut.callback.ActivityListListener;
import cut.CutPlayer;
import app.cut.callback.CutProgressListener;
import app.cut.callback.CutTaskRunnable;
import app.cut.callback.MultiTaskRunnable;

import app.dialog2.TranscodeDialog;

import app.event.model.IndexHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.export.VideoExporter;

import handler.HandlerHolder;

import java.util.ArrayList;

import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.TaskRunnable3;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;

import app.media.MediaMetadata;
import app.media.MediaType2;

import org.greenrobot.eventbus.ThreadMode;

import preview.PreviewController;

import app.cache.FrameSampler;
import app.cache.Thumb;
import app.cache.ThumbManager;

import util.ScreenUtils;

/**
 * 裁剪界面
 */
public class CutActivity extends BaseActivity {

	/**
	 * Thumbnail cell width in pixels, converted from 55dp by ScreenUtils.dp2px.
	 */
	public static final int ITEM_WIDTH = ScreenUtils.dp2px(55.0F);
	// The cut callbacks read the thumbnail frame width under this name.
	public static final int frameSize = ITEM_WIDTH;
	public VideoExporter outputHolder;
	public CutPlayer player;
	public boolean videoInited = false;
	public String videoPath;
	public MediaMetadata videoSource;
	// 相对于裁剪器的位置
	public long cropStart, cropEnd;

	public Surface surface;
	public int surfaceWidth, surfaceHeight;
	public TranscodeDialog progressTracker;
	public ActivityCutBinding binding;
	//帧抽取 来做底下的图片
	public ThumbManager frameExtractor;
	public app.dialog2.CutExitDialog thumbnailLoader;
	// 缩略图数据
	public FrameSampler extractTask;
	public long currentPosition;
	public int targetHeight = 1080;
	public boolean isStopped;

	public static final class SourceInfo {
		public String label;
		public String path;

		public SourceInfo(String path) {
			this.path = path;
		}

	}


	/**
	 * Detaches the listener before release, so no progress or end callback reaches a player that
	 * is being torn down. With no player, completed runs at once, so the caller's follow-up step
	 * is not skipped.
	 */
	public final void stopPlayer(Runnable completed) {
		if (player != null) {
			player.controller.removeListener(playerListener);
			player.controller.release5(HandlerHolder.mainHandler, completed);
			// Clearing the field lets startPlayer build a fresh player on the next onStart.
			player = null;
		} else {
			if (completed != null) {
				completed.run();
			}
		}
	}

	/**
	 * Only acts while playing, and shows the pause icon so the UI matches the stopped preview.
	 */
	public final void pausePlayer() {
		if (player != null && player.isPlaying()) {
			PreviewController cc = player.controller;
			if (cc != null){
				cc.stopPlay();
			}
			binding.ivPause.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Checked on every resume, so the pro badge hides as soon as the one-time plan is active.
		// It stays visible otherwise.
		boolean oneTimePlan = PurchaseManager.isOneTimePlan();
		if(!oneTimePlan){
			binding.ivPro.setVisibility(View.VISIBLE);
		}else{
			binding.ivPro.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		pausePlayer();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveVideoPlayerInitedSuccessedEvent(IndexHolder event) {
		// Only index 2 sets the flag; any other index is ignored.
		if (event.index == 2) {
			videoInited = true;
		}
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);

		binding = ActivityCutBinding.inflate(getLayoutInflater());

		binding.getRoot().setKeepScreenOn(true);
		setContentView(binding.getRoot());

		boolean handled = false;
		Intent intent = getIntent();
		Video video = (Video) intent.getSerializableExtra("video");
		if (video != null) {
			videoPath = video.path;
			if (videoPath != null && !videoPath.equals("")){
				// 初始化视频信息
				MediaMetadata metadata = new MediaMetadata(MediaType2.VIDEO, videoPath, videoPath, 0);
				videoSource = metadata;

				cropStart = 0;
				cropEnd = metadata.durationUs;


				frameExtractor = new ThumbManager();
				// Product of two dp conversions. For example, at density 3 this is 165 * 105 =
				// 17325.
				int arrayWidth = ITEM_WIDTH * ScreenUtils.dp2px(35.0F);

				frameExtractor.initialize(8, arrayWidth);
				extractTask = frameExtractor.newRequest(videoSource);
				// Posted so it runs after the crop progress view has been laid out.
				binding.videCropProgressView.post(new CutTaskRunnable(this,1));

				extractTask.setListener(new ActivityListListener(this));
				handled = true;

			}
		}


		// handled is false when the extra or its path was missing or empty. The short-circuit then
		// skips isValid, because videoSource is still null in that case.
		if (!handled || !videoSource.isValid()) {
			finish();
			return;
		}

		AnalyticsHelper.logEventWithValue("插帧补帧_导入页_裁剪页", "4.9");
		Log.e("CutActivity", "onCreate: " + videoSource.getDisplayWidth() + "  " + videoSource.getDisplayHeight());
		// If the surface does not exist yet, startPlayer below passes a null surface and the
		// player gets the real one in surfaceCreated.
		binding.surfaceView.getHolder().addCallback(surfaceCallback);


		binding.rlEditVideo.post(new TaskRunnable3(this, 12));
		binding.ivBack.setOnClickListener(new ViewClickDispatcher2(this, 23));
		binding.ivPro.setOnClickListener(new ClickHandler(this, 20));
		binding.tvStart.setOnClickListener(new ViewClickDispatcher(this, 20));
		binding.rlEditVideo.setOnClickListener(new ClickRouter(this, 22));
		binding.videCropProgressView.setMoveCallBack(new CutProgressListener(this));


		// On first launch onStart also calls startPlayer, which then returns early because a
		// player already exists.
		startPlayer();
	}

	public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public final void surfaceCreated(@NonNull SurfaceHolder holder) {
			// surfaceCreated gets no size, so the view's current width and height are read
			// instead.
			surface = holder.getSurface();

			surfaceWidth = binding.surfaceView.getWidth();
			surfaceHeight = binding.surfaceView.getHeight();

			BuilderAppends.appendAndLogError(TextHelpers.startBuilder("surfaceCreated: ").append(CutActivity.this.surface).append(" ").append(player).append(" ").append(CutActivity.this.surfaceWidth).append(" "), CutActivity.this.surfaceHeight, "CutActivity");
			CutPlayer mp = CutActivity.this.player;
			if (mp != null) {
				mp.controller.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
			}
		}

		@Override
		public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
			surface = holder.getSurface();
			surfaceWidth = width;
			surfaceHeight = height;
			BuilderAppends.appendAndLogError(TextHelpers.startBuilder("surfaceChanged: ").append(CutActivity.this.surface).append(" ").append(player).append(" ").append(width).append(" "), height, "CutActivity");
			CutPlayer mp = CutActivity.this.player;
			if (mp != null) {
				mp.controller.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
			}
		}

		@Override
		public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
			Log.e("CutActivity", "surfaceDestroyed: ");

			// Clearing these fields means a later startPlayer passes a null surface rather than a
			// destroyed one.
			surface = null;
			surfaceWidth = 0;
			surfaceHeight = 0;

			CutPlayer mp = CutActivity.this.player;
			if (mp != null) {
				mp.controller.setPreviewSurface(null, 0, 0);
			}
		}
	};

	/**
	 * The null check makes repeated calls harmless, so only one player and listener exist at a
	 * time.
	 */
	public final void startPlayer() {
		if (player != null) {
			return;
		}
		player = new CutPlayer(videoSource, videoInited);
		player.controller.addListener(playerListener);
		player.controller.setPreviewSurface(surface, surfaceWidth, surfaceHeight);
		// Seeking to cropStart shows the first frame of the selected range before playback.
		player.controller.seekTo(cropStart);
	}

	public final PreviewController.PreviewListener playerListener = new PreviewController.PreviewListener() {
		@Override
		public final void onPlayStart() {
		}

		@Override
		public final void onProgressChanged(long timeFixedUs) {
			CutActivity.this.currentPosition = timeFixedUs;
			// Stores the position and posts the UI update as a runnable carrying timeFixedUs.
			HandlerHolder.post(new MultiTaskRunnable(CutActivity.this, timeFixedUs, 0));
		}

		@Override
		public final void onPlayEnd() {
			CutPlayer mp = CutActivity.this.player;
			if (mp != null) {
				// Restarts playback over cropStart..cropEnd only when getAudioFormat is false and
				// nothing is playing. This makes the preview loop over the crop range and hides
				// the pause icon.
				if (!mp.controller.getAudioFormat()) {
					CutPlayer mp2 = CutActivity.this.player;
					if (mp2 != null) {
						if (!mp2.isPlaying()) {
							Log.e("CutActivity", TextHelpers.startBuilder("play: ").append(cropStart).toString());
							PreviewController cc = CutActivity.this.player.controller;
							long playStart = cropStart;
							long playEnd = cropEnd;
							cc.startPlay(playStart, playEnd, 0, 0L, false);
							binding.ivPause.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		@Override
		public final void onPlayStop() {
		}

		@NonNull
		@Override
		public final Handler getNotifyHandler() {
			return HandlerHolder.mainHandler;
		}
	};

	@Override
	public final void onStart() {
		super.onStart();
		// isStopped gates restarting the player after the activity becomes visible again.
		if (!isStopped) {
			startPlayer();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Releases with no completion step; the surface fields are kept for the next startPlayer.
		stopPlayer(null);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (frameExtractor != null) {
			// Each thumbnail goes back to frameExtractor before the list is cleared.
			for (Thumb item : entries) {
				frameExtractor.recycleThumb(item);
			}
		}
		entries.clear();
		frameExtractor = null;
		if (extractTask != null) {
			// A failed release is only logged, so the player teardown below still runs.
			try {
				extractTask.release();
			} catch (Exception e) {
				Log.e("CutActivity", "release: ", e);
			}
			extractTask = null;
		}

		if (player != null) {
			player.controller.removeListener(playerListener);
			player.controller.setPreviewSurface(null, 0, 0);
			// Unlike stopPlayer, this passes no handler or completion, because nothing must run
			// after destruction.
			player.controller.release5(null, null);
			player = null;
		}

	}


	/**
	 * Thumbnails held by the activity; onDestroy recycles each one through frameExtractor.
	 */
	public ArrayList<Thumb> entries = new ArrayList<>();


	/**
	 * Forwards the path, the range and videoInited as "needTranscode". It then finishes, so Back
	 * from the next screen does not return here.
	 */
	public final void goToFrameRate(String videoPath, long startTime, long endTime) {
		Intent intent = new Intent(this, FrameRateActivity.class);
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		intent.putExtra("needTranscode", videoInited);
		startActivity(intent);
		finish();
	}

	@Override
	public final void onBackPressed() {
		// Sets the global flag first, then stops the player and runs CutTaskRunnable with index 0
		// once the stop completes.
		AppContext.backPressed = true;
		stopPlayer(new CutTaskRunnable(this, 0));

	}

}
