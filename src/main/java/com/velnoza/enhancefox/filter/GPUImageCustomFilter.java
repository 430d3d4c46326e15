/*
 * Blends a second bitmap, uploaded to texture unit 1, into the image under an intensity uniform,
 * while a 4x4 vertex matrix rotates and flips the output. setBitmap stores the bitmap and queues
 * its texture upload through runOnDraw. Before each draw, onDrawArraysPre binds that texture and
 * the intensity, or sends intensity 0 when no bitmap is set. release deletes the texture and
 * recycles the bitmap.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class GPUImageCustomFilter extends GPUImageFilter {
    public static final String FRAGMENT_SHADER = GlUtils.readRawResource(R.raw.fragment_shader);
    public static final String VERTEX_SHADER = GlUtils.readRawResource(R.raw.vertex_shader);
    private final float DEFAULT_VALUE = 1.0f;
    /**
     * When null, the second texture is not bound and the shader receives intensity 0.
     */
    private Bitmap bitmap;
    /**
     * GL texture name for the bitmap; 0 means no texture exists.
     */
    private int lutId;
    private float intensity;
    private int intensityLocation;
    private int lutLocation;
    private int matrixLocation;
    private FloatBuffer vertexMatrixBuffer;
    private float[] vertexMatrix;

    public GPUImageCustomFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        bitmap = null;
        lutId = 0;
        intensityLocation = -1;
        lutLocation = -1;
        matrixLocation = -1;
        vertexMatrix = new float[16];
        defaultValue = 1.0f;
        intensity = 1.0f;
    }

    /**
     * Acts only when a texture exists and resets lutId to 0, so a repeated call does nothing.
     */
    private void deleteTexture2() {
        if (lutId > 0) {
            int[] textures = new int[1];
            textures[0] = lutId;
            GLES20.glDeleteTextures(1, textures, 0);
            lutId = 0;
        }
    }

    /**
     * Ignores null or recycled bitmaps. Deleting first leaves lutId at 0 when it is passed to
     * loadTexture, and unit 1 is made active to match where onDrawArraysPre binds it.
     */
    private void setBitmapTexture(Bitmap bitmap, boolean z) {
        if (bitmap != null && !bitmap.isRecycled()) {
            deleteTexture2();
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            lutId = GlUtils.loadTexture(bitmap, lutId, z);
        }
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        vertexMatrixBuffer.position(0);
        // The matrix is uploaded on every draw, so a setRotation change shows on the next frame.
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, vertexMatrix, 0);
        if (bitmap != null) {
            // A bitmap may be set before its queued upload has run; in that case lutId is still 0
            // and neither the texture nor the intensity is sent.
            if (lutId != 0) {
                GLES20.glUniform1f(intensityLocation, intensity);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutId);
                // Points the sampler at unit 1, the unit just bound.
                GLES20.glUniform1i(lutLocation, 1);
                return;
            }
            return;
        }
        // Without a bitmap, intensity 0 is sent so the second texture has no effect.
        GLES20.glUniform1f(intensityLocation, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Flip the image vertically
        float[] identityMatrix = GlUtils.getIdentityMatrix();
        // vertexMatrix refers to the same array, so the rotation on the next line changes it too.
        vertexMatrix = identityMatrix;
        // A 180 degree turn about X maps (x, y, z) to (x, -y, -z).
        Matrix.rotateM(identityMatrix, 0, 180.0f, 1.0f, 0.0f, 0.0f);
        vertexMatrixBuffer = GlUtils.toFloatBuffer(vertexMatrix);
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        lutLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "vertexMatrix");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only stores the value; it reaches the shader in the next onDrawArraysPre.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * glDeleteTextures needs a current GL context on the calling thread; afterwards the bitmap is
     * recycled and the reference cleared.
     */
    public void release() {
        deleteTexture2();
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    public void setBitmap(Bitmap bitmap2) {
        setBitmap(bitmap2, false);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /**
     * Replaces the matrix with a rotation of i degrees about Z, then adds the same 180 degree X
     * flip as onInit. For example, i = 90 turns the image a quarter turn and keeps it flipped.
     */
    public void setRotation(int i) {
        Matrix.setRotateM(vertexMatrix, 0, (float) i, 0.0f, 0.0f, 1.0f);
        Matrix.rotateM(vertexMatrix, 0, 180.0f, 1.0f, 0.0f, 0.0f);
    }

    public void setBitmap(Bitmap bitmap2, boolean z) {
        this.bitmap = bitmap2;
        // The field is set at once, but the texture exists only after the queued task runs at draw
        // time.
        runOnDraw(() -> runSetBitmapTask(this, bitmap2, z));
    }

    public static void runSetBitmapTask(GPUImageCustomFilter filter, Bitmap bitmap2, boolean z) {
        filter.setBitmapTexture(bitmap2, z);
    }

    @Override
    public boolean isDefaultValue() {
        // Neutral intensity is 1.0; the comparison uses a 1e-4 tolerance.
        return Math.abs(intensity - defaultValue) <= (1e-4f);
    }
}
