/*
 * Shows the original bitmap as a single texture inside the margins, with no edits applied.
 * initFilters uploads the texture and builds the drawer, then renderFrame draws through it and
 * swaps buffers; a failing frame shows an error toast and closes the activity.
 */
package com.welnolix.perfectme.view.texture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.widget.Toast;

import app.gl.filter2.CustomProgramDrawer;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;
import app.util3.ToastUtil;
import engine.ImageEngine;
import gl.GlHelper;

public class FaceAnimTextureView extends EditTextureView {
    public static final int DEFAULT_VALUE = 0;
    public float strength = 1.0f;

    public CustomProgramDrawer filter;

    public FaceAnimTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
    }

    @Override
    public final void renderFrame() {
        try {
            // Nothing is drawn until an EGL surface exists.
            if (eglSurface == null) {
                return;
            }

            ensureTexture();
            makeCurrent();
            GLES20.glViewport((int) marginX, (int) marginY, (int) (getWidth() - 2 * marginX), (int) (getHeight() - 2 * marginY));
            // Always draws the original texture; editTexture is never drawn here.
            drawTexture(originalTexture, false);
        } catch (Throwable throwable) {
            ToastUtil.showToastWithDuration(((Activity) getContext()).getString(R.string.error), Toast.LENGTH_SHORT);
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public final void initFilters() {
        ensureTexture();
        int program = GlHelper.createProgram(GlHelper.loadShader(R.raw.format_vs), GlHelper.loadShader(R.raw.format_fs2));
        GLES20.glGetAttribLocation(program, "position");
        GLES20.glGetAttribLocation(program, "texCoord");
        GLES20.glGetUniformLocation(program, "texMatrix");
        GLES20.glGetUniformLocation(program, "vertexMatrix");
        GLES20.glGetUniformLocation(program, "texture");
        // renderFrame needs this drawer, and a draw made before it is set throws into
        // renderFrame's catch, which finishes the activity.
        filter = new CustomProgramDrawer();
        renderFrame();
    }

    public final void drawTexture(int textureId, boolean skipFlush) {
        filter.draw(GlUtils.DEFAULT_MATRIX, textureId);

        // Passing true leaves the swap to the caller, so more can be drawn onto the same frame
        // first.
        if (!skipFlush) renderer.swapBuffers(eglSurface);
    }

    public final void ensureTexture() {
        // Both -1 and 0 count as not loaded, so the bitmap is uploaded once and reused until the
        // id is reset.
        if (originalTexture == -1 || originalTexture == 0) {
            originalTexture = GlHelper.loadTexture(ImageEngine.getInstance().getOriginalBitmap());
        }
    }

    @Override
    public final void onRelease() {
        // The release work is queued to the GL thread rather than run on the caller's thread.
        queueEvent(new androidx.core.widget.b_2(this, 5));

    }

    public final void enqueue(Runnable runnable) {
        // Exposes queueEvent so outside callers can run GL work on this view's queue.
        queueEvent(runnable);
    }

    /** Refits the margins to the current (new) picture; its textures are reloaded separately. */
    public final void refreshImage() {
        updateSize();
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
