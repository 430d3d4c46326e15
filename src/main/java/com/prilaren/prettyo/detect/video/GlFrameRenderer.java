/*
 * Reads frames offscreen with GL. setup creates an EGL context and surface, an external OES
 * texture wrapped in a SurfaceTexture and a Surface for a producer to draw into, and a draw
 * program and framebuffer. readFrame and readPixels draw the texture into the framebuffer and read
 * it back as bytes, and release frees all of it. frameListener has to be assigned before setup,
 * because setup is where it is attached.
 */
package com.prilaren.prettyo.detect.video;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import app.asset.Framebuffer;
import egl.EglCore;
import gl.GlMatrices;
import program.OesDrawProgram;

import java.nio.ByteBuffer;

public final class GlFrameRenderer {
    public EglCore eglCore;
    public OesDrawProgram drawProgram;
    public int textureId;
    public SurfaceTexture surfaceTexture;
    public SurfaceTexture.OnFrameAvailableListener frameListener;
    public float[] transformMatrix = new float[16];
    public EGLSurface eglSurface;
    public Surface surface;
    public Framebuffer framebuffer;
    public float scaleX;
    public float scaleY;


    public int width;
    public int height;

    /**
     * Reads at a size the caller chooses, with the program configured true; readFrame uses the
     * stored width and height, configured false. Both need setup to have run on a thread where its
     * context is current. Both draw with whatever transformMatrix holds, which this class leaves
     * all zeros until the field is written.
     */
    public final ByteBuffer readPixels(int width, int height) {
        drawProgram.configure(true, scaleX, scaleY);
        framebuffer.ensureSize(width, height);
        GLES20.glViewport(0, 0, width, height);
        drawProgram.draw(textureId, GlMatrices.drawMatrix, transformMatrix);
        ByteBuffer pixels = GlMatrices.readPixels(width, height);
        framebuffer.restoreFramebuffer();
        return pixels;
    }

    public final ByteBuffer readFrame() {
        drawProgram.configure(false, scaleX, scaleY);
        framebuffer.ensureSize(width, height);
        GLES20.glViewport(0, 0, width, height);
        drawProgram.draw(textureId, GlMatrices.drawMatrix, transformMatrix);
        ByteBuffer pixels = GlMatrices.readPixels(width, height);
        framebuffer.restoreFramebuffer();
        return pixels;
    }

    public final void setup() {
        eglCore = new EglCore();
        // The texture calls below act on the current context, so it is made current first.
        eglSurface = eglCore.createSurface();
        eglCore.makeCurrent(eglSurface);
        float[] defaultMatrix = GlMatrices.defaultMatrix;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A GL error here is only logged, and setup carries on with the generated texture id.
        int glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            android.support.v4.media.TextHelpers.logError("genTexture: error: ", glError, "GlUtil");
        }
        textureId = textures[0];
        SurfaceTexture texture = surfaceTexture = new SurfaceTexture(textureId);
        Surface surface = this.surface = new Surface(texture);
        drawProgram = new OesDrawProgram();
        framebuffer = new Framebuffer();
        SurfaceTexture texture1 = this.surfaceTexture;
        // Frames arriving after this call reach frameListener; a listener assigned to the field
        // later is not attached.
        texture1.setOnFrameAvailableListener(frameListener);
    }

    public final void release() {
        GlMatrices.deleteTexture(textureId);
        OesDrawProgram drawProgram1 = drawProgram;
        if (drawProgram1 != null) {
            drawProgram1.release();
            drawProgram = null;
        }

        Framebuffer framebuffer1 = framebuffer;
        if (framebuffer1 != null) {
            framebuffer1.release();
        }

        EglCore core = eglCore;
        if (core != null) {
            EGLDisplay display = core.eglDisplay;
            EGLSurface surface = EGL14.EGL_NO_SURFACE;
            // The context is detached before the EGL surface and core are released; if detaching
            // fails, the exception leaves the SurfaceTexture and Surface below unreleased.
            if (!EGL14.eglMakeCurrent(display, surface, surface, EGL14.EGL_NO_CONTEXT)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
            eglCore.releaseSurface(eglSurface);
            eglCore.release();
            eglCore = null;
        }

        SurfaceTexture sfTexture = surfaceTexture;
        if (sfTexture != null) {
            sfTexture.release();
            surfaceTexture = null;
        }

        surface = this.surface;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

}
