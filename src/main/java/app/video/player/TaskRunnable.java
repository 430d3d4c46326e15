/*
 * Many small jobs share this one Runnable type, each taking two untyped arguments. The jobs
 * release a decoder's codec resources, share an exported video, load video metadata, deliver
 * results, hand an export session back to preview playback, wait for a codec to start, resize a
 * SurfaceTexture and run thumbnail callbacks. The caller must pair each type code with arguments
 * that match that case's casts, or run throws ClassCastException.
 */
package app.video.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.activity.album.MediaTaskRunnable;
import com.velnoza.enhancefox.manager.VideoResources;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.prilaren.ncnn4j.SegHelper;

import assets.ShaderAssets;
import app.cache.ThumbManager;
import app.util2.MemoryUtils;
import video.edit.ExportModule;
import egl.EglWindowSurface;
import app.render2.GlVideoPlayer;
import graphics.Size2;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.media.MmdManager;
import app.portrait.PortraitCache;
import app.render.RenderThread;
import result.Result;
import result.ResultListener;
import app.beauty3.ExportSession;
import share.ShareHelper;
import text.StringBuilders;
import app.media2.TrackReader;
import util.ThreadUtil;
import app.util3.ToastUtil;
import app.video.VideoDecoder2;
import app.dispatch4.CustomVideoSurfaceView;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

// Runs one of several deferred actions, chosen by type, on the two stored arguments.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run; any value outside 0 to 8 takes the default branch.
     */
    public final int type;
    /**
     * first and second are cast per case, so their meaning depends entirely on type.
     */
    public final Object first;
    public final Object second;


    public TaskRunnable(Object a, Object b, int type){
        this.type = type;
        this.first = a;
        this.second = b;
    }


    @Override
    public final void run() {
        Object obj1 = first;
        Object obj2 = second;
        switch (type) {
            case 0:
                // Tears down the decoder's TrackReader and then counts down the latch even when
                // there was nothing to release, so a waiting thread is not left blocked.
                VideoDecoder videoDecoder = (VideoDecoder) obj1;
                CountDownLatch countDownLatch = (CountDownLatch) obj2;

                TrackReader trackReader = videoDecoder.codecState;
                if (trackReader != null) {
                    SurfaceTexture surfaceTexture = trackReader.surfaceTexture;
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                        trackReader.surfaceTexture = null;
                    }
                    Surface surface = trackReader.surface;
                    if (surface != null) {
                        surface.release();
                        trackReader.surface = null;
                    }
                    // An exception from either release ends this block silently and skips whatever
                    // follows inside it; codecState is still cleared below.
                    try {
                        if (trackReader.decoder != null) {

                            // Exceptions from stop are ignored so that release still runs.
                            try {
                                trackReader.decoder.stop();
                            } catch (Exception ignored) {
                            }
                            trackReader.decoder.release();
                            trackReader.decoder = null;
                        }
                        if (trackReader.extractor != null) {

                            trackReader.extractor.release();
                            trackReader.extractor = null;
                        }
                    } catch (Exception unused) {
                    }


                    videoDecoder.codecState = null;
                }
                countDownLatch.countDown();
                break;
            case 1:
                // The tip dialog is dismissed only when the view's context is a MainActivity that
                // is neither finishing nor destroyed.
                ProjectOptionView projectOptionView = (ProjectOptionView) obj1;
                Uri uri = (Uri) obj2;

                Activity activity2 = null;

                if (projectOptionView.getContext() instanceof MainActivity) {
                    activity2 = (MainActivity) projectOptionView.getContext();
                }
                if (!(activity2 == null || activity2.isFinishing() || activity2.isDestroyed())) {
                    projectOptionView.activity.getTipDialog().dismiss();
                }
                try {
                    ShareHelper shareUtil = new ShareHelper(projectOptionView.activity);
                    shareUtil.imageUri = uri;
                    shareUtil.mimeType = "video/*";
                    shareUtil.shareText();

                } catch (Exception unused2) {
                    ToastUtil.showToastResId(R.string.error);
                }
                break;
            case 2:
                CustomVideoSurfaceView customVideoSurfaceView = (CustomVideoSurfaceView) obj1;
                String str = (String) obj2;

                // str is a file name resolved under VideoResources.videoResDir.
                File file = new File(VideoResources.videoResDir, str);
                String absolutePath = file.getPath();
                StringBuilder sb = StringBuilders.of("asynSetVideoPath: ", absolutePath, "  ");
                sb.append(ShaderAssets.exists(absolutePath));
                Log.e("SimpleVideoView", sb.toString());
                // A missing file only triggers ensureVideoResDir; metadata is still created for
                // the same path afterwards.
                if (!ShaderAssets.exists(absolutePath)) {
                    VideoResources.ensureVideoResDir();
                }
                MediaMetadata mediaMetadata = MediaMetadata.create(MediaType2.VIDEO, absolutePath);
                // Valid metadata is posted to the view as action 6; invalid metadata is only
                // logged with its path, width and height.
                if (mediaMetadata.isValid()) {
                    ThreadUtil.post(new ActivityActionRunnable(customVideoSurfaceView, mediaMetadata, 6));

                } else {
                    StringBuilder sb2 = android.support.v4.media.TextHelpers.startBuilder("asynSetVideoPath: ");
                    sb2.append(mediaMetadata.filePath);
                    sb2.append("  ");
                    sb2.append(mediaMetadata.width);
                    sb2.append("  ");
                    android.support.v4.media.session.BuilderAppends.appendAndLogError(sb2, mediaMetadata.height, "SimpleVideoView");
                }
                break;
            case 3:
                // Only the entry's key is used, as the ResultListener; its value is ignored.
                Map.Entry entry = (Map.Entry) obj1;
                Result result = (Result) obj2;

                ((ResultListener) entry.getKey()).onResult(result);
                break;
            case 4:
                SegHelper.notifyBlurFailed((SegHelper.BlurSegCallback) obj1, (SegHelper.SegId) obj2);
                break;
            case 5:
                ExportModule exportModule = (ExportModule) obj1;
                Size size = (Size) obj2;

                // Nothing happens when the engine is null or the module is gone.
                if (exportModule.engine != null && !exportModule.isGone()) {
                    // Playback is stopped and the listener handed back to the activity before the
                    // window surface is released.
                    PortraitCache.clearTimelines();
                    exportModule.engine.setPlaybackFlag(false);
                    exportModule.engine.stopPlayback();
                    exportModule.engine.listener = exportModule.activity.playerListener;
                    // Failures while releasing the window surface are printed and do not stop the
                    // remaining steps.
                    try {
                        RenderThread renderThread = exportModule.engine.glThread;
                        if (renderThread != null) {
                            EglWindowSurface eglWindowSurface = renderThread.windowSurface;
                            if (eglWindowSurface != null) {
                                eglWindowSurface.release();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoDecoder2 videoDecoder2 = exportModule.engine.player;
                    if (videoDecoder2 != null) {
                        videoDecoder2.listener = exportModule.engine;
                        // Audio is released under the decoder's lock only when no audioSource is
                        // attached, and it is unmuted either way.
                        synchronized (videoDecoder2) {
                            if (videoDecoder2.audioSource == null) {
                                videoDecoder2.releaseAudio();
                            }
                        }
                        exportModule.engine.player.unmuteAudio();
                    }

                    exportModule.engine.updateViewport(size.getWidth(), size.getHeight());
                    // On HarmonyOS the render thread's surface reference is also dropped.
                    if (MemoryUtils.isHarmonyOs()) {
                        exportModule.engine.glThread.surface = null;
                    }
                    ExportSession targetSession = exportModule.engine;
                    long seekTimeUs = exportModule.activity.lastUpdateTime;
                    // Rendering restarts only when a player exists, then a task carrying
                    // seekTimeUs is posted to the session's seek thread.
                    if (targetSession.player != null) {
                        targetSession.cancelPendingRenders();
                        targetSession.cancelSeeks();
                        targetSession.ensureSeekThread();
                        targetSession.seekHandler.post(new MediaTaskRunnable(targetSession, seekTimeUs, 7));
                    }

                }
                break;
            case 6:
                ExportSession exportSession = (ExportSession) obj1;
                Consumer consumer = (Consumer) obj2;

                VideoDecoder2 player2 = exportSession.player;
                if (player2 != null) {
                    // i starts at 500 and is decremented before the test, so the codec flag is
                    // checked at most 499 times with 4 ms sleeps, roughly 2 seconds in all.
                    int i = 500;
                    // An interrupt during the sleep is printed and ends the wait early.
                    try {
                        do {
                            i--;
                            if (i > 0) {
                                if (player2.decoder.codecStarted) {
                                    break;
                                } else {
                                    Thread.sleep(4);
                                }
                            } else {
                                break;
                            }
                        } while (true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // seekPending is cleared and the consumer receives TRUE whether or not the
                    // codec started; with no player, neither happens.
                    exportSession.seekPending = false;
                    if (consumer != null) {
                        consumer.accept(Boolean.TRUE);
                    }
                }
                break;
            case 7:
                GlVideoPlayer glVideoPlayer = (GlVideoPlayer) obj1;
                Size2 size2 = (Size2) obj2;

                // Sets the default size of the image buffers the SurfaceTexture receives to the
                // Size2 dimensions.
                glVideoPlayer.surfaceTexture.setDefaultBufferSize(size2.width, size2.height);
                break;
            case 8:
                Runnable runnable;
                ThumbManager thumbManager = (ThumbManager) obj1;
                runnable = (Runnable) obj2;

                try {
                    // The runnable runs only while the manager is initialized; a released manager
                    // just logs.
                    if (thumbManager.isInitialized()) {
                        if (runnable != null) {
                            runnable.run();
                        }
                    } else {
                        Log.e("ThumbManager", "doNotify: ignore for manager released");
                    }
                } finally {
                    // The finally block decrements pendingCount under the lock and calls
                    // notifyAll, so threads waiting on lock are woken even if the runnable throws.
                    synchronized (thumbManager.lock) {
                        thumbManager.pendingCount--;
                        thumbManager.lock.notifyAll();
                    }
                }
                break;
            default:
                MmdManager.Waiter waiter = (MmdManager.Waiter) obj1;
                MediaMetadata mediaMetadata2 = (MediaMetadata) obj2;

                // The callback receives a new MediaMetadata constructed from the given one, not
                // the object itself.
                waiter.callback.storeResult(new MediaMetadata(mediaMetadata2));
        }
    }
}
