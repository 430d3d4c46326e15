/*
 * Plays a video template. The constructor prepares the source and creates a 44.1 kHz stereo 16-bit
 * AudioTrack, a single-thread audio executor and a looper thread for posted tasks. prepareShaders
 * issues GL calls, so it must run with a current GL context. It builds the filter chain from the
 * template's shaders and creates, for each mask video, an OES texture, a decoder, a framebuffer, a
 * frame interval and a duration, kept in parallel lists by video index; it then starts one
 * SeekThread per decoder. renderFrame runs under lock and is gated by prepared and paused; seekTo
 * repositions decoders and posts work to the looper thread, and updateTexture and release tear the
 * state down.
 */
package app.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.exoplayer2.c0_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.manager.VideoExportManager;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.AppContext;
import render.FilterChain;
import gl.TextureDrawer;
import texture.BitmapTextureLoader;
import looper.LooperThread;
import app.gl2.GlFilter;
import app.gl2.TransformFilter;
import app.gl2.VideoTextureView2;
import app.video.export.TemplateSource;
import app.listeners.ExportProgressRunnable;
import app.listeners.VideoTaskRunnable;
import app.util3.FileUtil;
import app.util3.GlUtils;
import util.ThreadUtil;

public final class VideoPlayer2 extends com.android.billingclient.api.VideoEventListener implements VideoTextureView2.Renderer, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Play position in microseconds; renderFrame and drawBlankFrame divide it by 1,000,000 for the
     * filter chain, e.g. 1,500,000 becomes 1.5 s.
     */
    public volatile long playbackTimeUs = 0L;
    public FilterChain filterChain;
    public VideoTextureView2 frameRenderer;
    /**
     * seekTo does nothing while this is true; release clears it.
     */
    public volatile boolean running = false;
    public Object lock = new Object();
    /**
     * Only its width and height are used, as framebuffer, viewport and filter-chain size, so it
     * must be set before prepareShaders.
     */
    public VideoTextureView2 sizeRenderer;
    public TextureDrawer textureDrawer;
    public LooperThread renderThread;
    /**
     * decoders, frameIntervals, durations and frameBuffers each get one entry per video in
     * prepareShaders, in the order of videos, so index i in each refers to videos.get(i).
     */
    public ArrayList decoders = new ArrayList();
    public ArrayList seekThreads = new ArrayList();
    public ArrayList frameIntervals = new ArrayList();
    public ArrayList frameBuffers = new ArrayList();
    public ArrayList durations = new ArrayList();
    /**
     * Overwritten for every video in prepareShaders, so it ends as the last video's interval.
     */
    public long frameIntervalUs = 16L;
    public boolean prepared = false;
    public boolean firstFrame = true;
    /**
     * When set, seekTo waits on it for at most 300 ms before acting.
     */
    public CountDownLatch seekLatch;
    public ExecutorService executor;
    public AudioManager audioManager = (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
    public AudioTrack audioTrack;
    public AudioMixer audioMixer;
    public TemplateSource mediaSource;
    public VideoTemplate template;
    public List<AnimationVideoConfig> videos;
    public PlayerListener listener; // nullable
    public volatile boolean paused = false;
    /** Whether the template's sound plays with the frames (TaskRunnable2 kind 0's audio loop). */
    public volatile boolean audioEnabled = true;
    /** Opened when the audio loop has stopped and flushed its track. */
    public CountDownLatch playLatch;
    /**
     * Texture of the first shader's first image slot, given to the filter chain apart from the
     * video textures; -1 means none, and release deletes it.
     */
    public int firstTextureId = -1;

    public interface PlayerListener {
        /** A frame of the played range was shown. */
        void onPlayPaused();

        /** The end of the played range was reached. */
        void onPlayFinished();
    }

    /**
     * Lets frames be drawn again (renderFrame skips while paused). It leaves running alone, so the
     * seekTo that follows still plays up to the asked time.
     */
    public final void start() {
        paused = false;
    }

    public final void seekTo(final long pUs) {
        // With mask videos, each decoder is moved to the time relative to its own start; otherwise
        // only an ExportProgressRunnable is posted. Both paths act only while running is false.
        List<AnimationVideoConfig> list = this.template.videos;
        if (list != null && list.size() > 0) {
            if (!running) {
                try {
                    if (seekLatch != null) {
                        seekLatch.await(300L, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                if (seekThreads != null) {
                    Iterator it = seekThreads.iterator();
                    while (it.hasNext()) {
                        SeekThread t = (SeekThread) it.next();
                        VideoDecoder decoder;
                        if (t != null && (decoder = t.decoder) != null) {
                            // The offset is clamped to 0..endUs. Example: start 2,000,000 and
                            // endUs 5,000,000; pUs 3,500,000 seeks to 1,500,000, pUs 1,000,000 to
                            // 0 and pUs 8,000,000 to 5,000,000.
                            long offsetUs = pUs - t.startUs;
                            if (offsetUs <= 0)
                                decoder.seekTo(0L);
                            else if (offsetUs > t.endUs)
                                decoder.seekTo(t.endUs);
                            else
                                decoder.seekTo(offsetUs);
                        }
                    }
                    if (renderThread != null) {
                        // The task carries pUs to the looper thread; it is posted only when
                        // seekThreads is not null.
                        renderThread.postOnLooper(new VideoTaskRunnable(this, pUs, 0L, 1));
                    }
                }
            }
        } else if (!running) {
            try {
                if (seekLatch != null) {
                    seekLatch.await(300L, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (renderThread != null) {
                renderThread.postOnLooper(new ExportProgressRunnable(this, pUs, 0L, 3));
            }
        }
    }

    public final void createSeekThreads() {
        this.seekThreads = new ArrayList();
        for (int i = 0; i < this.decoders.size(); i++) {
            // Index i pairs each decoder with its own frame interval as tolerance and duration as
            // endUs; the video's start in seconds becomes startUs, e.g. 2.5 s gives 2,500,000.
            SeekThread seekThread = new SeekThread((VideoDecoder) this.decoders.get(i), this.frameRenderer,
                    (Long) this.frameIntervals.get(i), (Long) this.durations.get(i),
                    (long) (videos.get(i).start * 1000000F), videos.get(i).video);//视频起始时间
            this.seekThreads.add(seekThread);
            // Each thread starts by seeking its decoder to zero and decoding one frame before it
            // waits for seeks.
            ThreadUtil.runInBackground(seekThread);
        }
    }

    public final void release() {
        // running is cleared first so seekTo stops acting; shutdownNow interrupts the executor's
        // running task before the AudioTrack is released.
        running = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        if (this.renderThread != null) {
            this.renderThread.quitLooper();
            this.renderThread = null;
        }
        if (this.filterChain != null) {
            this.filterChain.release();
        }
        if (textureDrawer != null) {
            textureDrawer.release();
            textureDrawer = null;
        }
        // Each SeekThread.release can wait up to one second for its decoder thread, so this step
        // can block that long per video.
        if (seekThreads != null && seekThreads.size() > 0) {
            Iterator it = seekThreads.iterator();
            while (it.hasNext())
                ((SeekThread) it.next()).release();
            seekThreads = null;
        }
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                AnimationVideoConfig v = videos.get(i);
                if (v.videoTextureId != -1) {
                    // These deletes and the one below only act in a thread whose current GL
                    // context owns the textures.
                    GLES20.glDeleteTextures(1, new int[]{videos.get(i).videoTextureId}, 0);
                    v.videoTextureId = -1;
                }
            }
        }
        if (decoders != null) {
            decoders = null;
        }
        if (this.firstTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{firstTextureId}, 0);
            this.firstTextureId = -1;
        }
        prepared = false;
    }

    /**
     * Draws nothing until prepared, or while paused. Videos with the same shader and videoTexIndex
     * share one slot. A later video whose start time has been reached replaces the entry in its
     * slot. Example: A starts at 0 s and B at 2 s on the same slot; A is drawn at 1 s and B at 3
     * s.
     */
    public final void renderFrame() {
        synchronized (this.lock) {
            if (!this.prepared) {
                return;
            }
            if (this.paused) {
                return;
            }
            // j is read once for the filter-chain time; the slot loop below reads playbackTimeUs
            // again for each comparison.
            long j = this.playbackTimeUs;
            ArrayList attachedTextures = new ArrayList();
            ArrayList newShaderConfigList = new ArrayList();
            for (int i = 0; i < videos.size(); i++) {
                AnimationVideoConfig animationVideoConfig = videos.get(i);
                boolean equals = false;
                AnimationVideoConfig animationVideoConfig2 = null;
                int matchIndex = -1;
                // A video is added only when no entry matches, so entries are unique by shader and
                // videoTexIndex and at most one index matches here.
                for (int i2 = 0; i2 < newShaderConfigList.size(); i2++) {
                    if (((AnimationVideoConfig) newShaderConfigList.get(i2)).shader == animationVideoConfig.shader && ((AnimationVideoConfig) newShaderConfigList.get(i2)).videoTexIndex == animationVideoConfig.videoTexIndex) {
                        equals = true;
                        matchIndex = i2;
                        // start is in seconds; e.g. start 2.0 is compared with 2,000,000 µs.
                        if (playbackTimeUs >= animationVideoConfig.start * 1000000F) {
                            animationVideoConfig2 = animationVideoConfig;
                        }
                    }
                }
                if (!equals) {
                    newShaderConfigList.add(animationVideoConfig);
                } else if (animationVideoConfig2 != null) {
                    newShaderConfigList.set(matchIndex, animationVideoConfig2);
                }
            }
            // Framebuffer i pairs with entry i of the deduplicated list, not with videos.get(i).
            // That list is never longer than videos; entries without a framebuffer are skipped.
            for (int i = 0; i < newShaderConfigList.size() && i < frameBuffers.size(); i++) {
                GLFrameBuffer frameBuffer = (GLFrameBuffer) frameBuffers.get(i);
                // Only slots whose bindFrameBuffer returns 0 are drawn and add a texture, so a
                // skipped slot moves every later texture one place down in attachedTextures.
                if (frameBuffer.bindFrameBuffer(this.sizeRenderer.getWidth(), this.sizeRenderer.getHeight()) == 0) {
                    GLES20.glViewport(0, 0, this.sizeRenderer.getWidth(), this.sizeRenderer.getHeight());
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // The video's OES texture is drawn with a null matrix into the framebuffer,
                    // which was cleared to transparent.
                    this.textureDrawer.draw(null, ((AnimationVideoConfig) newShaderConfigList.get(i)).videoTextureId);
                    frameBuffer.unBindFrameBuffer();
                    attachedTextures.add(Integer.valueOf(frameBuffer.getAttachedTexture()));
                    Log.e("VideoPlayer", "play: " + ((AnimationVideoConfig) (newShaderConfigList.get(i))).video + " " + playbackTimeUs);
                }
            }
            if (this.filterChain != null) {
                float f = (float) j;
                this.filterChain.setCurrentTime(f / 1000000.0f);
                float f2 = (float) this.mediaSource.getDuration();
                this.filterChain.setTotalTime(f2 / 1000000.0f);
                this.filterChain.setTransform(this.mediaSource.getTransform());
                // The chain gets the first shader's image texture plus the framebuffer textures in
                // slot order.
                this.filterChain.render(this.firstTextureId, attachedTextures);
            }
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.e("============", "onFrameAvailable: 11111111111111");
        // prepareShaders registers this player through setFrameListener, so each decoded mask
        // frame's SurfaceTexture is forwarded to frameRenderer.
        if (this.frameRenderer != null) {
            this.frameRenderer.sendTextureUpdate(surfaceTexture);
        }
    }

    public VideoPlayer2(TemplateSource mediaSource) {
        this.template = mediaSource.getTemplate();
        this.mediaSource = mediaSource;
        mediaSource.prepare();
        // 初始化音频播放器
        audioMixer = null;
        // The track uses the smallest buffer AudioTrack accepts for 44.1 kHz stereo 16-bit PCM; if
        // construction throws IllegalArgumentException, audioTrack stays null, which release
        // checks for.
        int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            audioTrack.setVolume(1.0f);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            audioTrack = null;
        }
        executor = Executors.newSingleThreadExecutor(NamedThreadFactory.AUDIO_THREAD_FACTORY);
        // This looper thread receives the tasks that seekTo posts.
        this.renderThread = new LooperThread("VP: 播放时间戳更新线程");
        this.renderThread.start();
        List<AnimationVideoConfig> list = template.videos;
        // videos stays null when the template has no videos; seekTo reads template.videos
        // directly.
        if (list != null && list.size() > 0) {
            this.videos = template.videos;
        }
    }

    public final void prepareShaders() {
        // Creates GL textures and filters, so a GL context must be current on this thread.
        textureDrawer = new TextureDrawer(1);
        if (template != null && template.shaders != null && template.shaders.size() > 0) {
            List<Shader> list = template.shaders;
            ArrayList filters = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                Shader shader = list.get(i);
                GlFilter filter;
                // Enhance templates use TransformFilter, copying rotation, center, scale and
                // offsets from VideoExportManager as they are at this moment.
                if (template.isEnhance) {
                    TransformFilter transformFilter = new TransformFilter(FileUtil.readAssetString("video/shader/" + shader.name), template.shaderMode);
                    transformFilter.faceRotate = template.isFaceRotate;
                    //旋转、平移、缩放
                    transformFilter.angle = VideoExportManager.getInstance().angle;
                    transformFilter.centerX = VideoExportManager.getInstance().centerXRatio;
                    transformFilter.centerY = VideoExportManager.getInstance().centerYRatio;
                    transformFilter.scale = VideoExportManager.getInstance().scale;
                    transformFilter.translationX = VideoExportManager.getInstance().offsetX;
                    transformFilter.translationY = VideoExportManager.getInstance().offsetY;
                    filter = transformFilter;
                } else {
                    filter = new GlFilter(FileUtil.readAssetString("video/shader/" + shader.name), template.shaderMode);
                }
                // Duration in microseconds becomes seconds, e.g. 6,000,000 gives 6.0.
                filter.totalTime = this.mediaSource.getDuration() / 1000000.0f;
                for (int j = 0; j < shader.textures.size(); j++) {
                    Texture texture = shader.textures.get(j);
                    // A texture counts as video only when its image is empty and its type is
                    // "video" in any case; anything else is loaded as a bitmap.
                    if (!TextUtils.isEmpty(texture.image) || !"video".equalsIgnoreCase(texture.type)) {
                        // Texture units: shader 0 uses j + 1 and later shaders j + 2, so shader
                        // 1's first texture goes to unit 2. Shader 0's first image texture is kept
                        // as firstTextureId rather than as an extra texture.
                        if (i == 0 && j == 0) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            int h = BitmapTextureLoader.loadTexture(texture.bitmap, -1, false);
                            this.firstTextureId = h;
                            filter.setTextureParams(texture.p, j + 1);
                        } else {
                            if (i == 0) {
                                int bmpTexture = BitmapTextureLoader.loadTexture(texture.bitmap, -1, false);
                                filter.setExtraTextureId(bmpTexture, j + 1);//0是 视频纹理
                                filter.setTextureParams(texture.p, j + 1);
                            } else {
                                int textureId = BitmapTextureLoader.loadTexture(texture.bitmap, -1, false);
                                filter.setExtraTextureId(textureId, j + 2);
                                filter.setTextureParams(texture.p, j + 2);
                            }
                        }
                    } else {
                        //视频纹理
                        filter.hasVideoTexture = true;
                        // Video slots only record their unit and fixed params and set
                        // hasVideoTexture; no texture id is bound here.
                        if (i == 0) {
                            filter.addExtraTextureIndex(j + 1);
                            // Video slots get fixed params, not the template's p.
                            filter.setTextureParams(new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0.0f}, j + 1);
                        } else {
                            filter.addExtraTextureIndex(j + 2);
                            filter.setTextureParams(new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0.0f}, j + 2);
                        }
                    }
                }
                filters.add(filter);
            }
            this.filterChain = new FilterChain(filters);
            this.filterChain.setSize(this.sizeRenderer.getWidth(), this.sizeRenderer.getHeight());
            decoders = new ArrayList();

            if (videos != null && videos.size() > 0) {
                // An exception anywhere in this loop stops it and skips createSeekThreads, leaving
                // the parallel lists with the videos added so far.
                try {
                    for (int i = 0; i < videos.size(); i++) {
                        String s = BaseApplication.appContext.getExternalFilesDir(null) + File.separator + "video/mask_video/" + videos.get(i).video;
                        // Each video gets its own OES texture; setFrameListener below ties the
                        // decoder to it.
                        videos.get(i).videoTextureId = GlUtils.createOesTexture();
                        VideoDecoder decoder = new VideoDecoder(s, c0_2.MASK_FRAME_CALLBACK);
                        decoders.add(decoder);

                        MediaFormat mediaFormat = decoder.codecState.format;
                        // Without a frame-rate key, 24 fps is used; 1,000,000 / 24 gives 41,666 µs
                        // by integer division, and 30 fps gives 33,333.
                        int frameRate = 24;
                        if (mediaFormat.containsKey("frame-rate")) {
                            frameRate = mediaFormat.getInteger("frame-rate");
                        }
                        GLFrameBuffer frameBuffer = new GLFrameBuffer();
                        frameBuffers.add(frameBuffer);
                        long frameInterval = (this.frameIntervalUs = 1000000 / frameRate);
                        frameIntervals.add(frameInterval);
                        long duration = mediaFormat.getLong("durationUs");
                        durations.add(duration);

                        try {
                            decoder.setFrameListener(videos.get(i).videoTextureId, this);
                            // Seeking to zero and decoding one frame gives each video texture a
                            // first image; a failure here is printed and the loop goes on with the
                            // next video.
                            decoder.seekTo(0L);
                            decoder.decodeNextFrame();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    createSeekThreads();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no mask videos, the frame renderer is signalled right away.
                notifyFrameReady();
            }

        }

        // prepared becomes true whether or not shaders or videos were set up.
        prepared = true;
    }

    public final void drawBlankFrame() {
        // Clears the current target to transparent black and renders only the chain's base pass
        // with firstTextureId, without video framebuffers; exceptions are printed, not rethrown.
        int width = this.sizeRenderer.getWidth();
        int height = this.sizeRenderer.getHeight();
        try {
            long j = this.playbackTimeUs;
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (this.filterChain != null) {
                float f = (float) j;
                this.filterChain.setCurrentTime(f / 1000000.0f);
                float f2 = (float) this.mediaSource.getDuration();
                this.filterChain.setTotalTime(f2 / 1000000.0f);
                this.filterChain.setTransform(this.mediaSource.getTransform());
                this.filterChain.renderBase(this.firstTextureId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void notifyFrameReady() {
        // Sends message 4 to the frame renderer's handler; nothing is sent when the renderer or
        // its handler is null.
        VideoTextureView2 videoTextureView = this.frameRenderer;
        if (videoTextureView != null) {
            Handler handler = videoTextureView.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(4));
            }
        }
    }

    public final void updateTexture() {
        Log.e("VideoPlayer", "updateTex: " + prepared);
        // prepared is cleared first so renderFrame returns early while the seek threads and lists
        // are torn down.
        prepared = false;
        // The template is read again from mediaSource.
        template = this.mediaSource.getTemplate();

        //移除SeekThread
        if (seekThreads != null && seekThreads.size() > 0) {
            Iterator it = seekThreads.iterator();
            while (it.hasNext()) {
                ((SeekThread) it.next()).release();
            }
            seekThreads.clear();
        }

        //移除视频
        this.durations.clear();
        this.frameIntervals.clear();
        if (this.decoders != null) {
            this.decoders.clear();
        }

        VideoTextureView2 videoTextureView = this.frameRenderer;
        if (videoTextureView != null) {
            Handler handler = videoTextureView.handler;
            if (handler != null) {
                // Message 6 goes to the frame renderer's handler after the teardown.
                handler.sendMessage(handler.obtainMessage(6));
            }
        }
    }
}
