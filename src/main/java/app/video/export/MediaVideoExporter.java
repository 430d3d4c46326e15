/*
 * Renders decoded video frames into an encoder surface for export. Each time a SurfaceTexture
 * reports a new frame, onFrameAvailable latches it into its texture and queues drawFrame on the
 * executor. drawFrame picks one animation config per shader and video-texture pair for the current
 * globalTime and draws each chosen texture into its own framebuffer. It then composites those
 * framebuffer textures through the FilterChain and submits the result to the encoder once no
 * decoder frames are pending. Draw tasks are serialized by a one-permit semaphore and drawLock,
 * and frameLatch, when set, is counted down after each one. finish stops the muxer and reports the
 * outcome through ExportCallback.
 */
package app.video.export;

import android.graphics.SurfaceTexture;
import android.util.Log;

import media.codec.MuxerWrapper;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.FormatFilter;
import com.velnoza.enhancefox.filter.GLCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.prilaren.vavcomposition.audio.AudioMixer;
import app.gl.filter2.EglWindowSurface;
import render.FilterChain;
import task.TaskExecutor;
import app.util3.FileUtil;

import java.util.ArrayList;

import media.codec.MediaDecoder;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glViewport;

public final class MediaVideoExporter implements SurfaceTexture.OnFrameAvailableListener {
    public VideoTemplate template;
    public AudioMixer audioMixer;
    /**
     * Current export time in µs; drawFrame uses it to select configs, to set the compositor time
     * and to stamp encoded frames.
     */
    public long globalTime;
    public long startTime;
    public long durationUs; // 时长us
    public List<AnimationVideoConfig> animationConfigs;
    /** The decoders of the template's videos, one per video, released with the exporter. */
    public ArrayList<MediaDecoder> configList = new ArrayList<>();
    /**
     * Offscreen targets indexed like the configs drawFrame keeps: the j-th kept config is drawn
     * into the j-th buffer, so the list needs at least that many entries.
     */
    public ArrayList<GLFrameBuffer> frameBuffers = new ArrayList<>();
    public ArrayList<GLFrameBuffer> bufferPool = new ArrayList<>();
    public MuxerWrapper muxer;
    public boolean finished;

    public boolean running = false;
    public boolean paused = false;
    public final Object stopLock = new Object();   // 防止停止事件多次回调
    public FilterChain compositor;
    public int frameCount;
    /**
     * Last globalTime sent to the encoder; a second draw at the same time still renders but is not
     * encoded again.
     */
    public long lastPresentationTime;
    public CountDownLatch releaseLatch;
    /**
     * Counted down after each queued draw task finishes, when set, so a waiting thread can tell
     * that a frame was drawn.
     */
    public CountDownLatch frameLatch;

    public int textureIndex;
    /** The decoders' output texture, deleted on release; -1 when there is none. */
    public int textureId = -1;
    /** The encoder size tried when the first SurfaceEncoder fails. */
    public int fallbackWidth, fallbackHeight;
    /** Decoders of the template's videos; pendingFrames starts at this count every tick. */
    public int decoderCount;
    /** Duration of each decoder's video (µs), in configList order. */
    public List<Long> durations = new ArrayList<>();
    public volatile boolean decodeError;
    /** Time (µs) globalTime advances by each tick. */
    public long frameInterval;
    public int trackIndex;
    public int trackId;

    /**
     * Size used for the viewport of every per-video framebuffer pass.
     */
    public int width, height;
    public int bufferWidth, bufferHeight;

    public FormatFilter formatFilter;
    public EglWindowSurface encoder;
    public String outputPath;
    public GLCore glCore;

    /**
     * Decoder frames still awaited for the current tick; drawFrame encodes only once this is zero
     * or below.
     */
    public volatile int pendingFrames;
    public final Object drawLock = new Object();
    public TaskExecutor executor;
    /**
     * One permit, so queued draw tasks run one at a time.
     */
    public Semaphore drawSemaphore;

    public ExportCallback callback;

    public MediaVideoExporter(VideoTemplate videoTemplate, ExportCallback callback) {
        this.template = videoTemplate;

        audioMixer = null;

        // The template duration is in seconds; for example, 2.5 s becomes 2,500,000 µs.
        durationUs = Float.valueOf(videoTemplate.duration * 1e6f).longValue();
        executor = new TaskExecutor();

        drawSemaphore = new Semaphore(1);

        this.callback = callback;
    }

    public static void drawFrame(MediaVideoExporter exporter) {
        synchronized (exporter.drawLock) {
            Log.e("MediaHasVideoExporter", "onDraw: globalTime:" + exporter.globalTime);
            ArrayList<Integer> valid = new ArrayList<>();
            ArrayList<AnimationVideoConfig> texturewithIndex = new ArrayList<>();

            // select effective animations based on globalTime
            for (AnimationVideoConfig cfg: exporter.animationConfigs) {
                // Example: configs A (start 0 s) and B (start 3 s) share a pair, and A is kept
                // first. At globalTime 2,000,000 µs A stays, and at 4,000,000 µs B replaces it.
                AnimationVideoConfig toAdd = null;
                boolean hasConfig = false;
                int matchIndex = -1;
                // Only one entry is kept for each pair of shader and video texture index. A later
                // config for the same pair replaces the entry kept for that pair once globalTime
                // reaches its start, which is in seconds and scaled here to µs.
                for (AnimationVideoConfig config: texturewithIndex) {
                    if (config.shader == cfg.shader && config.videoTexIndex == cfg.videoTexIndex) {
                        hasConfig = true;
                        matchIndex = texturewithIndex.indexOf(config);
                        if (exporter.globalTime >= cfg.start *1e6f) {
                            toAdd = cfg;
                        }
                    }
                }

                // The first config seen for a pair is kept whatever its start time.
                if (!hasConfig) {
                    texturewithIndex.add(cfg);
                } else if (toAdd != null) {
                    texturewithIndex.set(matchIndex, toAdd);
                }
            }

            // Binds the encoder's EGL context on this executor thread before any GL call.
            exporter.encoder.makeCurrent();
            for (int j = 0; j < texturewithIndex.size(); j++) {
                GLFrameBuffer frame = exporter.frameBuffers.get(j);
                frame.bindFrameBuffer(exporter.width, exporter.height);
                glViewport(0, 0, exporter.width, exporter.height);
                // Clears to transparent black so that nothing from the previous tick shows where
                // the new frame doesn't cover.
                glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                glClear(GL_COLOR_BUFFER_BIT);
                exporter.formatFilter.draw(null, null, texturewithIndex.get(j).videoTextureId);
                frame.unBindFrameBuffer();
                // Attached textures are collected in kept-config order, which is the order the
                // compositor receives them in.
                int Id = frame.getAttachedTexture();
                valid.add(Id);
                Log.e("MediaHasVideoExporter", "draw: frameBuffer id : ");
            }
            // The compositor takes seconds, so 1,500,000 µs becomes 1.5.
            exporter.compositor.setTime((float) exporter.globalTime / 1e6f);
            exporter.compositor.draw(exporter.trackId, valid);

            // Encodes only when every awaited decoder frame has arrived and this timestamp hasn't
            // been encoded yet. The presentation time is scaled from µs to ns, so 33,333 µs
            // becomes 33,333,000 ns.
            if (exporter.pendingFrames <= 0 && (exporter.lastPresentationTime != exporter.globalTime)) {
                // 编码相关
                exporter.encoder.glCore.setPresentationTime(exporter.encoder.eglSurface, exporter.globalTime * 1000);
                exporter.lastPresentationTime = exporter.globalTime;
                // Swapping submits the composited frame to the encoder surface; the encoder is
                // woken afterwards so it drains the new frame.
                exporter.encoder.swapBuffers2();

                // 在这里 drain videoEncoder
                exporter.muxer.videoEncoder.wakeInput();
            }
        }
    }

    /**
     * Runs once only, because the finished flag under stopLock makes later calls return at once.
     * Reasons 0 and 2 also delete the output folder.
     */
    public final void finish(int reason, Object msg) {
        // Holding stopLock makes checking and setting finished one step, so concurrent callers
        // can't both proceed.
        synchronized (stopLock) {
            if (finished) {
                return;
            }
            finished = true;

            // The muxer is stopped and cleared before the output folder is cleared and before the
            // callback fires.
            if (muxer != null) {
                muxer.stopMuxer(true);
                muxer = null;
            }
            executor.execute(new TaskRunnable(this, 0));
            if (reason == 2 || reason == 0) {
                FileUtil.clearFolder(outputPath);
            }
            if (callback != null) {
                callback.onExportResult(reason, msg);
            }
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.e("MediaHasVideoExporter", "=====onFrameAvailable");
        // Latches the newest frame into the texture on the callback thread; the drawing itself
        // happens later on the executor.
        surfaceTexture.updateTexImage();
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    Log.e("----------", "绘制：请求锁");
                    drawSemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e("----------", "绘制：获得锁");
                // Failures are logged rather than thrown, so the permit is still released and the
                // latch is still counted down.
                try {
                    drawFrame(MediaVideoExporter.this);
                } catch (Exception e) {
                    Log.e("MediaHasVideoExporter", "drawFrame failed", e);
                }
                Log.e("----------", "绘制：释放锁");
                drawSemaphore.release();
                if (frameLatch != null) {
                    frameLatch.countDown();
                }
            }
        });
    }

    /**
     * Receives the reason code and message passed to finish.
     */
    public interface ExportCallback {
        void onExportResult(int code, Object data);
    }
}
