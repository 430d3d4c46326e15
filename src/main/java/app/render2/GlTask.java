/*
 * Carries one of two setup jobs, picked by type, to run on a handler thread while the poster waits
 * on latch. Type 0 is posted by the GlVideoPlayer constructor. It creates the owner's
 * SurfaceTexture on its first texture id and sets the buffer size from the target size and aspect.
 * Type 1 creates an EGL context and a window surface and makes them current on the running thread.
 */
package app.render2;

import android.graphics.SurfaceTexture;
import android.util.Log;

import app.media.MediaMetadata;

import egl.EglCore;
import egl.EglWindow;

import graphics.Size2;

import app.util.FloatArrayUtils;

import java.util.concurrent.CountDownLatch;

public final class GlTask implements Runnable {
    public final int type;

    public final Object target, context;

    public final int level;

    public final CountDownLatch latch;

    public GlTask(GlVideoPlayer owner, int targetSize, MediaMetadata config, CountDownLatch latch) {
        this.type = 0;
        this.target = owner;
        this.level = targetSize;
        this.context = config;
        this.latch = latch;
    }

    public GlTask(EglWindow window, CountDownLatch latch) {
        this.type = 1;
        this.target = window;
        this.context = null;
        this.level = 0;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                GlVideoPlayer owner = (GlVideoPlayer) target;
                int targetSize = level;
                MediaMetadata config = (MediaMetadata) context;
                CountDownLatch latch = this.latch;
                try {
                    owner.surfaceTexture = new SurfaceTexture(owner.textures.ids[0]);
                    Size2 size = FloatArrayUtils.computeSize(targetSize, config.getAspect());
                    owner.surfaceTexture.setDefaultBufferSize(size.width, size.height);
                } catch (Exception ex) {
                    // Errors are stored for the constructor to check instead of being thrown, and
                    // the latch is counted down in finally, so the waiting constructor always
                    // resumes.
                    owner.errors.add(ex);
                    Log.e(owner.tag, "doInit: ", ex);
                } finally {
                    latch.countDown();
                }
            }
            break;

            default: {
                EglWindow eglWindow = (EglWindow) target;
                // The window constructor sets context to null and level to 0, so the EglCore made
                // here gets no shared context and flags 0.
                EglCore eglCore = (EglCore) context;
                int flags = level;
                CountDownLatch latch = this.latch;

                // create an EGL context for the current thread
                eglWindow.eglCore = new EglCore(eglCore != null ? eglCore.sharedContext : null, flags);
                eglWindow.eglSurface = eglWindow.eglCore.createSurface();
                eglWindow.eglCore.makeCurrent(eglWindow.eglSurface);
                latch.countDown();
            }
            break;
        }
    }
}
