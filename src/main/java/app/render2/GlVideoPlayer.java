/*
 * Plays a video into an OES texture using two handler threads. The constructor creates the texture
 * and runs GlTask on the GL thread to make the SurfaceTexture, waiting until it finishes. It wraps
 * that texture in the decoder Surface and queues RendererTask and PrepareTask on the player
 * thread, where prepareDecoder sets up the decoder. Each decoded frame reaches FrameListener,
 * which updates the texture and pipeline under lock. VideoFilter reads them under the same lock,
 * waits on textureIds for seeks to land, and tears the threads down once abandoned is set.
 */
package app.render2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import app.media.MediaMetadata;
import app.tasks.RendererTask;

import codec.VideoPlayer;
import player.DecoderVideoPlayer;

import com.applovin.exoplayer2.a.x_2;

import com.google.android.play.core.assetpacks.VideoPlayerHolder;

import egl.EglCore;

import gl.MatrixHolder;
import gl.TextureSet;

import graphics.Size2;

import listener.StateListener;

import app.util.FloatArrayUtils;

import openframework.OpenFrameworkPlayer;

import preview.CallbackAdapter;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

public final class GlVideoPlayer {
    public int targetSize;

    public EGLSurface eglSurface;

    public EglCore glContext;

    public Handler glHandler;
    public HandlerThread glThread;

    public String tag;

    public final MediaMetadata config;

    //渲染为纹理的画面
    public Surface surface;
    public SurfaceTexture surfaceTexture;

    //纹理
    public final TextureSet textures = new TextureSet();
    /**
     * Empty array used as the monitor that VideoFilter.draw synchronizes and waits on.
     */
    public final int[] textureIds;

    //互斥访问pipeline和纹理
    public ReentrantLock lock = new ReentrantLock();

    // Transform for oes texture
    public final MatrixHolder pipeline;

    public boolean useOpenFramework;

    //播放控制
    public VideoPlayerHolder mediaPlayer;

    public PlayerHandler playerHandler;
    public HandlerThread playerThread;

    //对外接口
    public CallbackAdapter frameListener;
    public StateListener completionListener;
    /**
     * Mode last passed to prepareDecoder; PrepareTask reports it to completionListener.
     */
    public int playState;

    public final ArrayList<Exception> errors;

    public long seekTarget;

    /**
     * Polled by VideoFilter.draw against seekTarget; it is volatile so the drawing thread sees
     * writes made on other threads.
     */
    public volatile long lastFrameTime = -10000000000L;

    /**
     * Set by PrepareTask when no decoder mode prepares; SeekTask then drops seeks.
     */
    public volatile boolean released;

    public volatile boolean abandoned;

    /**
     * Numbers instances for their log tags; the third player of a clip displayed at 1920x1080 is
     * tagged VPGLRenderer2 1920x1080.
     */
    public static int instanceCount;

    public GlVideoPlayer(MediaMetadata config, int targetSize, int type, boolean autoPlay, String path) {
        int index = instanceCount++;
        tag = "VPGLRenderer" + index;
        textureIds = new int[0];
        pipeline = new MatrixHolder();
        errors = new ArrayList<>();

        this.config = config;
        this.tag = "VPGLRenderer" + index + " " + config.getDisplayWidth() + "x" + config.getDisplayHeight();
        this.targetSize = targetSize;

        if (!textures.create()) {
            throw new RuntimeException("init texture oes failed.");
        }

        glThread = new HandlerThread("FrameNotifyHandler");
        glThread.start();
        Looper glLooper = glThread.getLooper();
        glHandler = new Handler(glLooper);

        // Blocks until GlTask has run on the GL thread; any failure is then in errors.
        CountDownLatch latch = new CountDownLatch(1);
        glHandler.post(new GlTask(this, targetSize, config, latch));

        try {
            latch.await();
        } catch (InterruptedException ex) {
            Log.e(tag, "doInit: ", ex);
        }

        if (errors.isEmpty()) {
            surface = new Surface(surfaceTexture);

            playerThread = new HandlerThread("VPlayer De");
            playerThread.start();
            Looper playerLooper = playerThread.getLooper();
            playerHandler = new PlayerHandler(playerLooper);

            //处理surface离屏显示
            EGLContext mSharedContext = EGL14.eglGetCurrentContext();
            glContext = new EglCore(mSharedContext, 0);
            eglSurface = glContext.createSurface();

            // Handler.post returns false if the looper is quitting. RendererTask is queued first,
            // so it runs before PrepareTask on this single thread.
            if (!playerHandler.post(new RendererTask(this, 16))) {
                throw new RuntimeException("???");
            }

            playerHandler.post(new PrepareTask(this, type, autoPlay, path));

            seekTarget = 0;
        } else {
            // Undoes the GL thread and the texture before rethrowing the last stored error.
            glThread.quit();
            textures.release();
            throw new RuntimeException(errors.get(errors.size() - 1));
        }
    }

    public final void checkAbandoned() {
        if (abandoned) {
            throw new IllegalStateException("abandoned.");
        }
    }

    /**
     * Runs on the player thread from PrepareTask. It replaces mediaPlayer and gives the player the
     * decoder Surface, a size from targetSize and aspect, the rotation and the file. It routes
     * frame callbacks to FrameListener on playerHandler. When prepare fails it returns false
     * instead of throwing; mediaPlayer stays set, and PrepareTask releases it.
     */
    public final boolean prepareDecoder(int mode, boolean looping, String path) {
        playState = mode;

        mediaPlayer = new VideoPlayerHolder(mode, looping, path);

        Size2 targetSize = FloatArrayUtils.computeSize(this.targetSize, config.getAspect());
        ((VideoPlayer) mediaPlayer.player).setSurface(surface);
        ((VideoPlayer) mediaPlayer.player).setSize(targetSize.width, targetSize.height, config.rotDegree);
        ((VideoPlayer) mediaPlayer.player).setDataSource(config.filePath);
        ((VideoPlayer) mediaPlayer.player).setOnSeekCompletionListener(new x_2(this, 27));
        VideoPlayer player = (VideoPlayer) mediaPlayer.player;
        if (player instanceof OpenFrameworkPlayer) {
            ((OpenFrameworkPlayer) player).decoder.frameListener = frameListener;
        }
        surfaceTexture.setOnFrameAvailableListener(new FrameListener(this), playerHandler);
        boolean prepared;
        try {
            prepared = ((VideoPlayer) mediaPlayer.player).prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
            prepared = false;
        }
        return prepared;
    }

    public final void releaseDecoder() {
        // Clearing mediaPlayer makes FrameListener skip its notify step; a second call does
        // nothing.
        VideoPlayerHolder mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            Log.e("VPlayer release", "release");

            ((VideoPlayer) mediaPlayer.player).release();
            System.gc();
            this.mediaPlayer = null;
        }
    }

    /** Plays the clip again from its start when it ends. */
    public final void setLooping(boolean looping) {
        VideoPlayerHolder holder = mediaPlayer;
        if (holder != null && holder.player instanceof DecoderVideoPlayer) {
            ((DecoderVideoPlayer) holder.player).setLooping(looping);
        }
    }

    /**
     * 是否使用openFramework
     */
    public final void setUseOpenFramework(boolean useOpenFramework) {
        this.useOpenFramework = useOpenFramework;
        Log.e(tag, "test aca: setUseOF: " + useOpenFramework);
    }

}
