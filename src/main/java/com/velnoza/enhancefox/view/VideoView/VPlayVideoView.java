/*
 * Plays a file through a VideoPlayer that draws into a VideoSurfaceView, limited to a window
 * between startTime and endTime. setVideoPath reads the rotation, size and duration from the
 * file's metadata, swaps width and height for rotated video, and sizes the seek bar and total-time
 * label from the window. It then adds the renderer once and posts delayed tasks that carry setup
 * on. play resumes a paused player from currentPosition on a worker thread and restarts audio.
 * release stops the render and decode loops, waits for them, and frees decoders, GL objects and
 * the audio track, nulling each so a repeat call skips it. Start and end times must be set before
 * the path.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.util.AttributeSet;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.filter.FormatFilter;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.view.TouchPointView;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.listeners.ExporterRunnable;
import app.listeners.TaskRunner2;

import app.util3.ToastUtil;

import app.video.player.VideoPlayer;
import app.video.player.VideoSurfaceView;
import app.video.player.TextureDrawer;

import app.media2.VideoDecoder;

import app.dispatch4.TaskRunnable;
import app.dispatch4.VPlayRunnable;

import listener2.ValueReceiver;

import util.ThreadUtil;

import format.DateFormatUtils;

public class VPlayVideoView extends FrameLayout implements VideoPlayer.PlayerCallback {
    /**
     * Zero marks endTime as unset and startTime as the very start of the file.
     */
    public static final int DEFAULT_VALUE = 0;
    public InfoCallback infoCallback;
    public String videoPath;
    /**
     * play returns at once while this is false.
     */
    public boolean prepared;
    public boolean hasAudio;
    public int videoWidth;
    public int videoHeight;
    public boolean muted;
    public boolean paused;
    public int rotation;
    /**
     * startTime and endTime share duration's microsecond unit, because setVideoPath compares
     * endTime with duration and subtracts startTime from it.
     */
    public long startTime;
    public long endTime;
    public long duration;
    /**
     * Where play resumes from. setStartTime resets it to the window's start.
     */
    public long currentPosition;
    public VideoSurfaceView renderer;
    public VideoPlayer player;
    @BindView(R.id.iv_play)
    public ImageView btnPlay;

    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.touchPointView)
    public TouchPointView touchPointView;

    @BindView(R.id.iv_mute)
    public ImageView btnMute;
    @BindView(R.id.seek_bar_progress)
    public SeekBar seekBar;
    @BindView(R.id.tv_time_play)
    public TextView tvTimePlay;
    @BindView(R.id.tv_time_whole)
    public TextView tvTimeWhole;
    @BindView(R.id.content_view)
    public RelativeLayout contentView;
    @BindView(R.id.bg_view)
    public View bgView;
    @BindView(R.id.iv_full_screen)
    public ImageView btnFullScreen;
    @BindView(R.id.iv_pause)
    public View ivPause;

    /**
     * Same as play.
     */
    public final void startPlay() {
        play();
    }

    public final void play() {

        // The button and pause overlay are reset before the checks, so they change even when play
        // returns early.
        btnPlay.setSelected(false);
        ivPause.setVisibility(View.GONE);
        if (!prepared) {
            return;
        } else {
            VideoPlayer videoController = player;
            if (videoController == null) {
                return;
            } else if (videoController.seeking) {
                return;
            } else {
                Log.e("VPlayVideoView", "play: " + currentPosition);
                long position = currentPosition;
                long end = endTime;
                if (videoController.paused && !videoController.seeking) {
                    // Blocks the calling thread until the player's start latch counts down, so
                    // playback is not resumed before the player has started.
                    CountDownLatch latch = videoController.startLatch;
                    if (latch != null) {
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The flags change before the worker is launched, so a concurrent play sees
                    // seeking and backs off.
                    videoController.paused = false;
                    videoController.seeking = true;
                    ThreadUtil.execute(new ExporterRunnable(videoController, position, end, 1));
                    // Audio resumes only when both a decoder and a track exist. The decoder is
                    // moved to the same position as the video before its worker starts.
                    if (videoController.audioDecoder != null) {
                        AudioTrack audioTrack = videoController.audioTrack;
                        if (audioTrack != null) {
                            try {
                                audioTrack.play();
                            } catch (Exception e) {
                                Log.e("VideoPlayerController", "play: " + e.getMessage());
                            }
                            videoController.audioDecoder.seekTo(position);
                            ThreadUtil.execute(new TaskRunner2(videoController, 21));
                        }
                    }
                }
            }
        }
    }

    /**
     * The order matters. The render loop and the decode loop are stopped first, and release waits
     * up to 5 seconds on releaseLatch for them to finish before it frees the objects they use.
     * After a timeout it goes on anyway.
     */
    public final void release() {
        paused = true;
        VideoSurfaceView videoSurfaceView = renderer;
        if (videoSurfaceView != null) {
            Handler handler = videoSurfaceView.renderHandler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2));
            }
        }
        VideoPlayer videoController = player;
        if (videoController != null) {
            videoController.seeking = false;
            // Clearing running under the lock and calling notifyAll wakes any thread waiting on
            // that lock, so it can see the stop.
            synchronized (videoController.lock) {
                videoController.running = false;
                videoController.lock.notifyAll();
            }
            CountDownLatch latch = videoController.releaseLatch;
            if (latch != null) {
                try {
                    latch.await(5L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            VideoDecoder videoDecoder = videoController.videoDecoder;
            if (videoDecoder != null) {
                videoDecoder.release();
                videoController.videoDecoder = null;
            }
            GLFrameBuffer frameBuffer = videoController.frameBuffer;
            if (frameBuffer != null) {
                frameBuffer.destroyFrameBuffer();
                videoController.frameBuffer = null;
            }
            FormatFilter formatFilter = videoController.formatFilter;
            if (formatFilter != null) {
                formatFilter.release();
                videoController.formatFilter = null;
            }
            TextureDrawer textureDrawer = videoController.textureRenderer;
            if (textureDrawer != null) {
                int programId = textureDrawer.program;
                // -1 marks a program as already deleted, so it is never passed to glDeleteProgram
                // twice.
                if (programId != -1) {
                    GLES20.glDeleteProgram(programId);
                    textureDrawer.program = -1;
                }
                videoController.textureRenderer = null;
            }
            VideoDecoder audioDecoder = videoController.audioDecoder;
            if (audioDecoder != null) {
                audioDecoder.release();
                videoController.audioDecoder = null;
                // The track is stopped only while it is playing, then released in any state.
                if (videoController.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    videoController.audioTrack.stop();
                }
                videoController.audioTrack.release();
                videoController.audioTrack = null;
            }
        }
    }

    public VPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases player resources whenever the view leaves the window.
        release();
    }

    /**
     * These setters take their arguments and ignore them.
     */
    public void setNeedFullScreen(boolean need) {
    }

    public void setOnMuteChangedCallback(ValueReceiver<Boolean> receiver) {
    }

    public void setOnPlayChangedCallback(ValueReceiver<Boolean> receiver) {
    }

    public void setRepeat(boolean repeat) {
    }

    /**
     * Example: metadata rotation 90, width 1920, height 1080, duration 12500 ms, with startTime
     * 2,000,000 and endTime unset, gives videoWidth 1080, videoHeight 1920, duration 12,500,000
     * µs, then endTime 12,500,000 and duration 10,500,000, so the seek bar max is 10500 and the
     * label reads 00:10.
     */
    public void setVideoPath(String path) {

        videoPath = path;
        boolean result;
        if (videoPath != null){
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String rot;
            try {
                // When the source cannot be opened, the retriever is released and nothing but
                // videoPath has changed.
                retriever.setDataSource(videoPath);
            }catch (Exception e){
                try {
                    retriever.release();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                return;
            }
            rot = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String vW = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String vH = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String tION = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Without width, height and duration the video is rejected with a toast, and no
            // renderer or tasks are set up.
            if (TextUtils.isEmpty(vW) || TextUtils.isEmpty(vH) || TextUtils.isEmpty(tION)) {
                ToastUtil.showToastWithDuration("Video Error!", Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(rot)){
                rotation = 0;
            }else{
                rotation = Integer.parseInt(rot);
            }
            // A quarter-turn rotation swaps width and height, so the stored size matches the
            // displayed picture.
            if (rotation == 90 || rotation == 270){
                videoWidth = Integer.parseInt(vH);
                videoHeight = Integer.parseInt(vW);
            }else{
                videoWidth = Integer.parseInt(vW);
                videoHeight = Integer.parseInt(vH);
            }
            // The callback runs after the width and height are stored, so onReady can read them
            // through the getters.
            InfoCallback callBack = infoCallback;
            if (callBack != null){
                getVideoWidth();
                getVideoHeight();
                callBack.onReady();
            }
            // metadata duration is in milliseconds, kept here in microseconds
            duration = Long.parseLong(tION) * 1000;
            // An unset end time means the window runs to the end of the file.
            if (endTime == DEFAULT_VALUE){
                endTime = duration;
            }
            // The duration shrinks to the window only when the window differs from the whole file.
            if (startTime != DEFAULT_VALUE || (endTime != duration)){
                duration = endTime - startTime;
            }
            // The seek bar runs in milliseconds, so an int holds any length of video.
            seekBar.setMax((int) (duration / 1000L));
            tvTimeWhole.setText(DateFormatUtils.getDateFormat("mm:ss").format(new Date(duration / 1000L)));
            // The renderer is created and added once, then reused by later calls.
            if (renderer == null){
                renderer = new VideoSurfaceView(getContext());
                contentView.addView(renderer);
            }
            // Keeps the pause overlay above the renderer that may have just been added.
            ivPause.bringToFront();
            RelativeLayout contentView = this.contentView;
            TaskRunnable variant = new TaskRunnable(this, 0);
            contentView.postDelayed(variant, 100L);
            result = true;
        }else {
            result = false;
        }

        // Reached as true only when metadata was read and setup finished. The 500 ms task runs
        // after the 100 ms one.
        if (result) {
            VPlayRunnable vPlayRunnable = new VPlayRunnable(this, 0);
            postDelayed(vPlayRunnable, 500L);
        }
    }

    public int getVideoHeight() { return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }


    /**
     * The button and player are each updated only when present, so this can be called before the
     * views are bound or the player exists.
     */
    public void setMuteState(boolean mute) {

        muted = mute;
        ImageView btnMute = this.btnMute;
        if (btnMute != null) {
            btnMute.setSelected(mute);
        }
        VideoPlayer videoController = player;
        if (videoController != null) {
            videoController.setSilent(mute);
        }
    }

    /**
     * Reads the button's selected flag, not the muted field.
     */
    public boolean getIsMute() {
        return btnMute.isSelected();
    }


    /**
     * Also moves the resume position, so the next play starts at the window's start.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        currentPosition = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;

    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setInfoCallBack(InfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    public static abstract interface InfoCallback {
        public void onReady();
    }
}
