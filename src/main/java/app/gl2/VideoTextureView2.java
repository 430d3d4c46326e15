/*
 * A TextureView that renders on its own GL thread. The constructor starts a thread whose run()
 * creates a Looper and a RenderHandler, then runs any tasks queued before the handler existed.
 * Surface callbacks and sendTextureUpdate post numbered messages to that handler, which creates
 * the EGL context and window surface (0), releases them (1, and 2, which also stops the loop),
 * rebuilds the window surface on resize (3), draws a video frame or a blank frame (4), recompiles
 * the player's shaders (5) and builds the template's filter chain and mask video decoders (6). The
 * renderer is cast to VideoPlayer2 throughout, and GL state is touched only on the handler thread.
 */
package app.gl2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.GLCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.manager.VideoExportManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.gl.filter2.EglWindowSurface;
import app.listeners.TaskRunner2;
import app.util3.FileUtil;
import app.util3.GlUtils;
import app.video.export.TaskRunnable;
import app.video.player.VideoDecoder;
import app.video.player.VideoPlayer2;

import render.FilterChain;

import texture.BitmapTextureLoader;

public final class VideoTextureView2 extends TextureView implements TextureView.SurfaceTextureListener, Runnable {
    /**
     * Holds tasks from surface callbacks that fire while handler is still null; run() executes and
     * removes them once, under a lock on this list.
     */
    public final ArrayList pendingTasks = new ArrayList<>();
    public Renderer renderer;
    /**
     * Wraps the view's SurfaceTexture; message 3 compares it by reference with the EGL surface's
     * to decide whether to rebuild.
     */
    public Surface surface;

    public VideoTextureView2(Context context) {
        super(context, null, 0);
        setSurfaceTextureListener(this);
        // The thread starts before any surface exists, so handler may still be null when callbacks
        // arrive, and each callback checks for that.
        new Thread(this).start();
    }

    /**
     * The texture rides in msg.obj; a null texture makes message 4 draw a blank frame instead.
     */
    public final void sendTextureUpdate(SurfaceTexture surfaceTexture) {
        RenderHandler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(4, surfaceTexture));
        }
    }

    /**
     * Holds the view only weakly, so queued messages do not keep it alive; most cases re-read the
     * reference and stop when it is gone.
     */
    public static final class RenderHandler extends Handler {
        public EglWindowSurface eglHelper;
        public GLCore glCore;
        public boolean ready = false;
        public SurfaceTexture surfaceTexture;
        public WeakReference<VideoTextureView2> viewRef;

        public RenderHandler(VideoTextureView2 videoTextureView) {
            this.viewRef = new WeakReference<>(videoTextureView);
        }

        /**
         * Draws a blank frame only once the context is ready and a window surface and renderer
         * exist.
         */
        public final void drawFrame() {
            VideoTextureView2 videoTextureView;
            if (this.ready && this.eglHelper != null && (videoTextureView = this.viewRef.get()) != null && videoTextureView.renderer != null) {
                this.eglHelper.makeCurrent();
                GLES20.glViewport(0, 0, videoTextureView.getWidth(), videoTextureView.getHeight());
                ((VideoPlayer2) videoTextureView.renderer).drawBlankFrame();
                this.eglHelper.swapBuffers2();
            }
        }

        /**
         * Releases the window surface, then the renderer, then the GL core, and clears ready so a
         * later message 0 builds everything again.
         */
        public final void releaseResources() {
            EglWindowSurface eglWindowSurface = this.eglHelper;
            if (eglWindowSurface != null) {
                eglWindowSurface.release();
                this.eglHelper = null;
            }
            VideoTextureView2 videoTextureView = this.viewRef.get();
            if (videoTextureView != null) {
                Renderer renderer = videoTextureView.renderer;
                if (renderer != null) {
                    ((VideoPlayer2) renderer).release();
                }
            }
            GLCore gLCore = this.glCore;
            if (gLCore != null) {
                gLCore.release();
                this.glCore = null;
            }
            this.ready = false;
        }

        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            int i = msg.what;
            // Serves as the decoder loop index in case 6.
            int i2 = 0;
            switch (i) {
                case 0:
                    // ready makes repeated availability messages harmless; a missing renderer
                    // aborts creation.
                    if (!this.ready) {
                        VideoTextureView2 videoTextureView = this.viewRef.get();
                        if (videoTextureView == null || videoTextureView.renderer == null) {
                            Log.e("VideoTextureView", "create gl context fail because surfaceView weak ref is null");
                            return;
                        }
                        if (this.glCore == null) {
                            // A GL core that survived an earlier release is reused.
                            this.glCore = new GLCore(null, 1);
                        }
                        EglWindowSurface eglWindowSurface;
                        try {
                            eglWindowSurface = new EglWindowSurface(this.glCore, videoTextureView.getSurface());
                            this.eglHelper = eglWindowSurface;
                        } catch (Exception e) {
                            return;
                        }
                        // The context must be current before prepareShaders, because compiling
                        // shaders needs one.
                        eglWindowSurface.makeCurrent();
                        ((VideoPlayer2) videoTextureView.renderer).prepareShaders();
                        this.ready = true;
                        return;
                    }
                    return;
                case 1:
                    releaseResources();
                    return;
                case 2:
                    releaseResources();
                    GLCore gLCore = this.glCore;
                    if (gLCore != null) {
                        gLCore.release();
                        this.glCore = null;
                    }
                    // Quitting the looper ends run(), which then sets handler to null.
                    Looper.myLooper().quit();
                    return;
                case 3:
                    VideoTextureView2 videoTextureView2 = this.viewRef.get();
                    if (videoTextureView2 == null) {
                        Log.e("VideoTextureView", "create gl context fail because surfaceView weak ref is null");
                        return;
                    }
                    EglWindowSurface eglWindowSurface2 = this.eglHelper;
                    // The window surface is rebuilt only when it is missing or the view now has a
                    // different Surface object; after a rebuild one blank frame is drawn.
                    if (eglWindowSurface2 == null || eglWindowSurface2.surface != videoTextureView2.getSurface()) {
                        EglWindowSurface eglWindowSurface3 = this.eglHelper;
                        if (eglWindowSurface3 != null) {
                            eglWindowSurface3.release();
                            this.eglHelper = null;
                        }
                        try {
                            this.eglHelper = new EglWindowSurface(this.glCore, videoTextureView2.getSurface());
                        } catch (Exception e2) {
                            releaseResources();
                            return;
                        }
                        drawFrame();
                        return;
                    }
                    drawFrame();
                    drawFrame();
                    return;
                case 4:
                    Object obj = msg.obj;
                    // Anything other than a SurfaceTexture, including a null object, falls through
                    // to a blank frame.
                    if (obj instanceof SurfaceTexture) {
                        SurfaceTexture surfaceTexture = (SurfaceTexture) obj;
                        if (this.eglHelper != null && (this.surfaceTexture != null || surfaceTexture != null)) {
                            VideoTextureView2 videoTextureView3 = this.viewRef.get();
                            if (videoTextureView3 == null || videoTextureView3.renderer == null) {
                                return;
                            }
                            // The first texture received is remembered for later updates.
                            if (this.surfaceTexture == null) {
                                this.surfaceTexture = surfaceTexture;
                            }
                            if (surfaceTexture == null) {
                                surfaceTexture = this.surfaceTexture;
                            }
                            this.eglHelper.makeCurrent();
                            GLES20.glViewport(0, 0, videoTextureView3.getWidth(), videoTextureView3.getHeight());
                            VideoPlayer2 videoPlayer2 = (VideoPlayer2) videoTextureView3.renderer;
                            Objects.requireNonNull(videoPlayer2);
                            try {
                                // updateTexImage latches the newest decoded frame and must run
                                // with the context current, hence makeCurrent above. A failure is
                                // logged, and the buffers are still swapped.
                                surfaceTexture.updateTexImage();
                                videoPlayer2.sizeRenderer.getWidth();
                                videoPlayer2.sizeRenderer.getHeight();
                                videoPlayer2.renderFrame();
                            } catch (Exception e3) {
                                androidx.appcompat.graphics.drawable.GeneralHelpers.logException("onDrawFraHasVideo: ", e3, "VideoPlayer");
                            }
                            this.eglHelper.swapBuffers2();
                        }
                        return;
                    }
                    drawFrame();
                    return;
                // Recompiles the player's shaders without checking ready.
                case 5:
                    ((VideoPlayer2) this.viewRef.get().renderer).prepareShaders();
                    Log.e("GlSurfaceCreate11111", "eglcreate: 444444");
                    return;
                case 6:
                    // rebuild the filter chain and the mask video decoders from the current template
                    Renderer renderer = this.viewRef.get().renderer;
                    VideoPlayer2 videoPlayer3 = (VideoPlayer2) renderer;
                    // Deletes the textures of the previous template's videos; the template's list
                    // is adopted only when it is non-empty, so otherwise videos stays null.
                    List<AnimationVideoConfig> video = videoPlayer3.videos;
                    if (video != null) {
                        for (AnimationVideoConfig video2 : video) {
                            int id = video2.videoTextureId;
                            if (id != -1) {
                                GLES20.glDeleteTextures(1, new int[]{id}, 0);
                                video2.videoTextureId = -1;
                            }
                        }
                        videoPlayer3.videos = null;
                    }
                    List<AnimationVideoConfig> list = videoPlayer3.template.videos;
                    if (list != null && list.size() > 0) {
                        videoPlayer3.videos = videoPlayer3.template.videos;
                    }
                    // The previous chain's first image texture, chain and per-video frame buffers
                    // are all freed before rebuilding.
                    int id2 = videoPlayer3.firstTextureId;
                    if (id2 != -1) {
                        GLES20.glDeleteTextures(1, new int[]{id2}, 0);
                        videoPlayer3.firstTextureId = -1;
                    }
                    FilterChain filterChain = videoPlayer3.filterChain;
                    if (filterChain != null) {
                        filterChain.destroy();
                    }
                    Iterator<GLFrameBuffer> it = ((ArrayList<GLFrameBuffer>) videoPlayer3.frameBuffers).iterator();
                    while (it.hasNext()) {
                        it.next().destroyFrameBuffer();
                    }
                    videoPlayer3.frameBuffers.clear();
                    VideoTemplate videoTemplate = videoPlayer3.template;
                    // With no shaders nothing is built, but prepared is still set at the end.
                    if (videoTemplate != null && videoTemplate.shaders != null && videoTemplate.shaders.size() > 0) {
                        List<Shader> list2 = videoPlayer3.template.shaders;
                        ArrayList arrayList = new ArrayList<>();
                        for (int i3 = 0; i3 < list2.size(); i3++) {
                            Shader shader = list2.get(i3);
                            GlFilter glFilter;
                            // Enhance templates get a TransformFilter seeded from the export
                            // manager's current angle, center, scale and offsets; other templates
                            // get a plain GlFilter. Both read their fragment shader from assets
                            // under video/shader/.
                            if (videoPlayer3.template.isEnhance) {
                                TransformFilter transformFilter = new TransformFilter(FileUtil.readAssetString("video/shader/" + shader.name), videoPlayer3.template.shaderMode);
                                glFilter = transformFilter;
                                transformFilter.faceRotate = videoPlayer3.template.isFaceRotate;
                                transformFilter.angle = VideoExportManager.getInstance().angle;
                                transformFilter.centerX = VideoExportManager.getInstance().centerXRatio;
                                transformFilter.centerY = VideoExportManager.getInstance().centerYRatio;
                                transformFilter.scale = VideoExportManager.getInstance().scale;
                                transformFilter.translationX = VideoExportManager.getInstance().offsetX;
                                transformFilter.translationY = VideoExportManager.getInstance().offsetY;
                            } else {
                                glFilter = new GlFilter(FileUtil.readAssetString("video/shader/" + shader.name), videoPlayer3.template.shaderMode);
                            }
                            glFilter.totalTime = videoPlayer3.mediaSource.getDuration() / 1000000.0f;
                            // Slots count from 1 in the first shader and from 2 in later ones,
                            // leaving slot 1 for the input drawn into that pass. For example, the
                            // second shader's texture at index 1 goes to slot 3: textureId3 on
                            // unit 2, with its parameters in u_TextureParams3.
                            for (int i4 = 0; i4 < shader.textures.size(); i4++) {
                                Texture texture = shader.textures.get(i4);
                                // A video texture with no image gets no id here; its slot is
                                // recorded so renderFrameWithExtras fills it at draw time, and it
                                // gets the parameters {1, 1, 0.5, 0.5, 0}.
                                if (TextUtils.isEmpty(texture.image) && "video".equalsIgnoreCase(texture.type)) {
                                    glFilter.hasVideoTexture = true;
                                    if (i3 == 0) {
                                        int i5 = i4 + 1;
                                        glFilter.addExtraTextureIndex(i5);
                                        glFilter.setTextureParams(new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0.0f}, i5);
                                    } else {
                                        int i6 = i4 + 2;
                                        glFilter.addExtraTextureIndex(i6);
                                        glFilter.setTextureParams(new float[]{1.0f, 1.0f, 0.5f, 0.5f, 0.0f}, i6);
                                    }
                                } else if (i3 == 0 && i4 == 0) {
                                    // Slot 1 has no extra-id field, so this texture's id is kept
                                    // in firstTextureId on the player.
                                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                    videoPlayer3.firstTextureId = BitmapTextureLoader.loadTexture(texture.bitmap, -1, false);
                                    glFilter.setTextureParams(texture.p, i4 + 1);
                                } else if (i3 == 0) {
                                    int textureId = BitmapTextureLoader.loadTexture(texture.bitmap, -1, false);
                                    int i7 = i4 + 1;
                                    glFilter.setExtraTextureId(textureId, i7);
                                    glFilter.setTextureParams(texture.p, i7);
                                } else {
                                    int textureId2 = BitmapTextureLoader.loadTexture(texture.bitmap, -1, false);
                                    int i8 = i4 + 2;
                                    glFilter.setExtraTextureId(textureId2, i8);
                                    glFilter.setTextureParams(texture.p, i8);
                                }
                            }
                            arrayList.add(glFilter);
                        }
                        videoPlayer3.filterChain = new FilterChain(arrayList);
                        // The chain is sized to the player's render size.
                        videoPlayer3.filterChain.init(videoPlayer3.sizeRenderer.getWidth(), videoPlayer3.sizeRenderer.getHeight());
                        videoPlayer3.decoders = new ArrayList<>();
                        // Starts at 20000 µs and drops to the shortest mask-video frame interval.
                        // At 30 fps, 1000000 / 30 is 33333, which leaves 20000; at 60 fps it is
                        // 16666, which replaces it.
                        videoPlayer3.frameIntervalUs = 20000L;
                        List<AnimationVideoConfig> list3 = videoPlayer3.videos;
                        // With no mask videos the player is told right away that a frame is ready.
                        if (list3 == null || list3.size() <= 0) {
                            videoPlayer3.notifyFrameReady();
                        } else {
                            try {
                                while (i2 < videoPlayer3.videos.size()) {
                                    // Mask videos are read from the app's external files directory
                                    // under video/mask_video/.
                                    String str = BaseApplication.appContext.getExternalFilesDir(null) + File.separator + "video/mask_video/" + videoPlayer3.videos.get(i2).video;
                                    videoPlayer3.videos.get(i2).videoTextureId = GlUtils.createTexture();
                                    VideoDecoder videoDecoder = new VideoDecoder(str, com.applovin.exoplayer2.a0_2.MASK_FRAME_CALLBACK);
                                    videoPlayer3.decoders.add(videoDecoder);
                                    MediaFormat mediaFormat = videoDecoder.codecState.format;
                                    // A missing frame rate counts as 24, giving an interval of
                                    // 1000000 / 24 = 41666 µs by integer division.
                                    int integer = mediaFormat.containsKey("frame-rate") ? mediaFormat.getInteger("frame-rate") : 24;
                                    GLFrameBuffer gLFrameBuffer = new GLFrameBuffer();
                                    videoPlayer3.frameBuffers.add(gLFrameBuffer);
                                    long j = 1000000L / integer;
                                    videoPlayer3.frameIntervals.add(Long.valueOf(j));
                                    if (j < videoPlayer3.frameIntervalUs) {
                                        videoPlayer3.frameIntervalUs = j;
                                    }
                                    // A format without durationUs throws here; the outer catch
                                    // then ends the loop, so createSeekThreads is not reached.
                                    long j2 = mediaFormat.getLong("durationUs");
                                    videoPlayer3.durations.add(Long.valueOf(j2));
                                    try {
                                        // Each decoder is tied to its video's texture and to the
                                        // player, sought to 0 and asked for its first frame; a
                                        // failure here is only printed, and the loop goes on.
                                        videoDecoder.setFrameListener(videoPlayer3.videos.get(i2).videoTextureId, videoPlayer3);
                                        videoDecoder.seekTo(0L);
                                        videoDecoder.decodeNextFrame();
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }
                                    i2++;
                                }
                                videoPlayer3.createSeekThreads();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }
                    }
                    // Set even when nothing was built or a decoder failed.
                    videoPlayer3.prepared = true;
                    Log.e("VideoTextureView", "handleMessage: update texs");
                    return;
                default:
                    return;
            }
        }
    }

    public interface Renderer {
    }

    /**
     * Valid only after run() has created handler.
     */
    public GLCore getGLCore() {
        return this.handler.glCore;
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            RenderHandler renderHandler = this.handler;
            if (renderHandler != null) {
                // Queued messages are dropped first, so release and loop exit (message 2) happen
                // next rather than after pending draws.
                renderHandler.removeCallbacksAndMessages(null);
                this.handler.sendMessage(this.handler.obtainMessage(2));
            }
        } catch (Exception e) {
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // With no handler yet, a task is queued for run() instead of posting message 0.
        this.surface = new Surface(surfaceTexture);
        RenderHandler renderHandler = this.handler;
        if (renderHandler != null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(0));
        } else {
            this.pendingTasks.add(new TaskRunnable(this, 1));
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            RenderHandler renderHandler = this.handler;
            if (renderHandler != null) {
                renderHandler.sendMessage(renderHandler.obtainMessage(1));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        RenderHandler renderHandler = this.handler;
        if (renderHandler != null) {
            // Resizes go through message 3 so the window surface is checked on the GL thread.
            renderHandler.sendMessage(renderHandler.obtainMessage(3));
        } else {
            this.pendingTasks.add(new TaskRunner2(this, 19));
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public Surface getSurface() {
        return this.surface;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Written by the render thread and read from the UI thread; it is null before run() sets it
     * and again after the loop ends.
     */
    public RenderHandler handler;

    @Override // java.lang.Runnable
    public final void run() {
        Looper.prepare();
        this.handler = new RenderHandler(this);
        // Drains tasks queued before the handler existed, so surface callbacks that came early are
        // not lost.
        synchronized (this.pendingTasks) {
            Iterator it = this.pendingTasks.iterator();
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
                it.remove();
            }
        }
        // Blocks until message 2 quits the looper.
        Looper.loop();
        this.handler = null;
    }
}
