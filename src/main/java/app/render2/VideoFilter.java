/*
 * Video filter that lazily builds a GlVideoPlayer on the first seek or draw and draws its OES
 * texture through OesAntiAliasingFilter. Size and seek requests are posted to the player's GL and
 * player threads and mark the owner's render cache invalid. After a seek, draw waits on the
 * player's textureIds monitor until the decoded frame time matches the target. It then briefly
 * takes the player's lock to wait out any texture update and copies the player's transform matrix
 * into the filter. releaseRenderer shuts the threads down in a fixed order, waiting for each one.
 */
package app.render2;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.beauty.EventRelay;
import app.dispatch3.TaskDispatcher;
import app.dispatch4.PendingTaskRunnable;
import app.gpu.filter.OesAntiAliasingFilter;
import app.media.MediaMetadata;
import app.render.RenderOwner;
import app.render3.CachedRenderer;
import app.video.player.TaskRunnable;

import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;

import com.google.android.play.core.assetpacks.StatFlags;

import gl.GlUtil;

import app.draw.TexCoordQuad;

import gl.MatrixHolder;
import gl.TextureSet;
import gl.VideoFrame;

import graphics.RotatedBox;
import graphics.Size2;

import app.util.FloatArrayUtils;

import preview.CallbackAdapter;

import java.util.concurrent.CountDownLatch;

/**
 * A filter which plays video in OpenGL context.
 */
public final class VideoFilter extends RenderFilter {
    /**
     * Reset in every draw to the full display size with no offset or rotation.
     */
    public final RotatedBox transform = new RotatedBox();

    public String sourcePath;

    /**
     * Once set, draw waits for the seek target on every frame.
     */
    public boolean seeking;
    public final MediaMetadata sourceFacet;

    // 尺寸需要改变的成员变量
    public int orientation;
    public int outputSize;

    // VideoPlayer部分
    public GlVideoPlayer renderer;
    public Listener callback;

    public interface Listener {
        void onProgress(final int progress);
    }

    /**
     * The argument goes through StatFlags.capToUhd and is capped at the source pixel count. For
     * example, a 1920x1080 source caps it at 2,073,600. A change is posted to both player threads.
     */
    public final void setOrientation(int orientation) {
        // orientation starts at 0, so a constructor that passes 0 returns here and leaves
        // outputSize at 0.
        if (this.orientation == orientation) return;

        this.orientation = orientation;
        this.outputSize = StatFlags.capToUhd(orientation);

        MediaMetadata metadata = sourceFacet;
        outputSize = Math.min(outputSize, metadata.width * metadata.height);

        GlVideoPlayer playerWrapper = renderer;
        // Nothing is posted before the renderer exists; ensureRenderer passes outputSize in later.
        if (playerWrapper != null && playerWrapper.targetSize != outputSize) {
            playerWrapper.checkAbandoned();
            // Checked again after checkAbandoned, which throws if the player is being released.
            if (playerWrapper.targetSize != outputSize) {
                playerWrapper.targetSize = outputSize;

                Size2 targetSize = FloatArrayUtils.computeSize(outputSize, playerWrapper.config.getAspect());
                // Both threads get the new size: the GL thread through TaskRunnable and the player
                // thread through ActivityActionRunnable.
                playerWrapper.glHandler.post(new TaskRunnable(playerWrapper, targetSize, 7));
                playerWrapper.playerHandler.post(new ActivityActionRunnable(playerWrapper, targetSize, 10));
            }

            RenderOwner owner = this.owner;
            // The owner must be a CachedRenderer, or this cast throws ClassCastException.
            if (owner != null) {
                //invalidate
                ((CachedRenderer) owner).renderCacheValid = false;
            }
        }
    }

    /**
     * Caps timeUs at the clip's durationUs: a request of 12,000,000 on a clip of 10,000,000
     * becomes 10,000,000. The capped value is stored as seekTarget and a SeekTask is sent to the
     * player thread. Accurate and fast seeks use codes 1001 and 1000. Removing queued messages
     * with the same code first means only the latest pending seek of each kind runs. seeking is
     * set even when no renderer can be built.
     */
    public final void setTargetTime(long timeUs, boolean accurate) {
        seeking = true;

        if (Double.isNaN(timeUs)) {
            Log.e(logTag, "setTargetTimeS: NAN");
        } else if (ensureRenderer()) {
            long targetUs = Math.min(sourceFacet.durationUs, timeUs);
            GlVideoPlayer player = renderer;
            player.checkAbandoned();
            player.seekTarget = targetUs;
            Message message;
            if (accurate) {
                player.playerHandler.removeMessages(1001);
                message = player.playerHandler.obtainMessage(1001);
            } else {
                player.playerHandler.removeMessages(1000);
                message = player.playerHandler.obtainMessage(1000);
            }
            message.obj = new SeekTask(player, targetUs, accurate, 0);
            player.playerHandler.sendMessage(message);
            RenderOwner owner = this.owner;
            if (owner != null) {
                // invalidate
                ((CachedRenderer) owner).renderCacheValid = false;
            }
        }
    }

    public final OesAntiAliasingFilter glPipeline = new OesAntiAliasingFilter();

    public int prepareCount = 0;
    public int quality;
    public boolean openFramework;
    public boolean looping = false;

    public VideoFilter(@NonNull MediaMetadata facet, final int targetSize, String path) {
        new Matrix();
        this.sourceFacet = facet;
        // quality is passed through GlVideoPlayer to PrepareTask as the first decoder mode it
        // tries.
        this.quality = 1;
        this.sourcePath = path;
        setOrientation(targetSize);
    }

    public VideoFilter(@NonNull MediaMetadata facet, final int targetSize) {
        new Matrix();
        // This constructor leaves sourcePath null and starts at mode 3.
        this.quality = 3;
        this.sourceFacet = facet;
        setOrientation(targetSize);
    }

    public VideoFilter(@NonNull MediaMetadata facet, final int targetSize, final int quality, boolean looping, String path) {
        new Matrix();
        this.sourceFacet = facet;
        this.quality = quality;
        this.looping = looping;
        this.sourcePath = path;
        setOrientation(targetSize);
    }

    /**
     * Returns true when a renderer exists or could be built. An unsupported pipeline releases any
     * leftovers and returns false. A constructor failure is logged and returns false, leaving
     * renderer null so the next call tries again. On success it wires the completion relay and the
     * frame callback, then queues a TaskDispatcher on the player thread behind the prepare step.
     */
    public final boolean ensureRenderer() {
        if (renderer != null) return true;

        if (!glPipeline.isSupported()) {
            releaseRenderer();
            return false;
        }

        try {
            renderer = new GlVideoPlayer(sourceFacet, outputSize, quality, looping, sourcePath);
            renderer.setUseOpenFramework(openFramework);

            GlVideoPlayer wrapper = renderer;

            wrapper.completionListener = new EventRelay(this, 27);
            CallbackAdapter adapter = wrapper.frameListener = new CallbackAdapter(this);

            wrapper.playerHandler.post(new TaskDispatcher(wrapper, adapter, 13));

            return true;
        } catch (Exception ex) {
            Log.e(logTag, "doInit: ", ex);
            return false;
        }
    }

    @Override
    public final void release() {
        long startAt = System.currentTimeMillis();

        releaseRenderer();

        Log.e(logTag, "release: " + (System.currentTimeMillis() - startAt));
    }

    /**
     * Runs once per renderer, with abandoned guarding against a repeat. Pending seeks are dropped
     * first. A task is then run on the player thread and awaited before that thread quits. Next
     * the decoder Surface is released, and a final GL-thread task is awaited before that thread
     * quits. The textures go last. renderer is cleared either way, so ensureRenderer can build a
     * new one.
     */
    public final void releaseRenderer() {
        glPipeline.destroy();

        GlVideoPlayer wrapper = this.renderer;
        if (wrapper != null) {
            //preRelease
            if (!wrapper.abandoned) {
                wrapper.abandoned = true;

                wrapper.playerHandler.removeMessages(1000);
                wrapper.playerHandler.removeMessages(1001);
                //in playerWrapperThread
                CountDownLatch latch = new CountDownLatch(1);
                wrapper.playerHandler.post(new ActivityActionRunnable(wrapper, latch, 11));
                try {
                    latch.await();
                } catch (InterruptedException ex) {
                    throw new RuntimeException(ex);
                }

                HandlerThread playerHandlerThrd = wrapper.playerThread;
                if (playerHandlerThrd != null) {
                    playerHandlerThrd.quitSafely();
                    wrapper.playerThread = null;
                }

                Surface gOutputSurface = wrapper.surface;
                if (gOutputSurface != null) {
                    gOutputSurface.release();
                    wrapper.surface = null;
                }

                if (wrapper.glThread != null) {
                    CountDownLatch latchT = new CountDownLatch(1);
                    wrapper.glHandler.post(new PendingTaskRunnable(wrapper, latchT, 11));
                    try {
                        //等纹理渲染子线程任务完成
                        latchT.await();
                    } catch (InterruptedException ignored) {
                    }

                    wrapper.glThread.quitSafely();
                    wrapper.glThread = null;
                }

                TextureSet textures = wrapper.textures;
                textures.release();
            }

            this.renderer = null;
        }
    }

    @Override
    public final void draw(@NonNull VideoFrame frame) {
        // Without a renderer the frame is skipped and finished, so the chain still completes.
        if (!ensureRenderer()) {
            frame.skip();
            GlUtil.checkGlError(0);
            frame.finish();
            return;
        }

        glPipeline.init();
        glPipeline.onInit();
        glPipeline.onOutputSizeChanged(frame.getWidth(), frame.getHeight());
        {
            glPipeline.vertexMatrixHolder.reset();
        }
        glPipeline.opacity = 1;

        RotatedBox transform = this.transform;
        transform.width = sourceFacet.getDisplayWidth();
        transform.height = sourceFacet.getDisplayHeight();
        transform.x = 0;
        transform.y = 0;
        transform.rotation = 0;
        {
            TexCoordQuad buffer = glPipeline.coordBuffer;
            buffer.setQuad(sourceFacet.getDisplayWidth(), sourceFacet.getDisplayHeight(), transform.x, transform.y, transform.width, transform.height, transform.rotation, 0, 0);
        }

        System.currentTimeMillis();

        GlVideoPlayer wrapper = renderer;
        // 0 when no seek has been requested, so the texture is used as is; -1 after a seek, which
        // sends draw into the wait below.
        long trueTimeUs = (!seeking) ? 0 : -1;

        TextureSet texture;
        wrapper.checkAbandoned();
        if (trueTimeUs == 0) {
            // Locking and unlocking at once waits out any FrameListener update in progress without
            // holding the lock while drawing.
            wrapper.lock.lock();
            wrapper.lock.unlock();

            texture = wrapper.textures;
        } else {
            synchronized (wrapper.textureIds) {
                System.currentTimeMillis();

                // With -1 this is Long.MAX_VALUE; the loop also ends once a wait passes without a new
                // frame.
                long seekTimeUs = trueTimeUs == -1 ? Long.MAX_VALUE : trueTimeUs;
                // wait until the decoded frame reaches the seek target
                while (!FloatArrayUtils.FloatCompare.compare(wrapper.seekTarget, wrapper.lastFrameTime) && 0 < seekTimeUs) {
                    double frameTimeBefore = wrapper.lastFrameTime;
                    try {
                        // Releases the monitor while waiting, for up to 100 ms per pass.
                        wrapper.textureIds.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (wrapper.lastFrameTime == frameTimeBefore) break;
                }
            }

            wrapper.lock.lock();
            wrapper.lock.unlock();

            texture = wrapper.textures;
        }
        {
            // Replaces the texture matrix with the transform FrameListener last copied from the
            // SurfaceTexture.
            MatrixHolder matrixHolder = glPipeline.textureMatrixHolder;
            matrixHolder.reset();

            GlVideoPlayer owner = renderer;
            owner.checkAbandoned();

            MatrixHolder pipeline = owner.pipeline;
            matrixHolder.copyFrom(pipeline);
        }
        glPipeline.setTexture("inputImageTexture", texture);
        glPipeline.draw(frame);
        GLES20.glUseProgram(0);
    }
}
