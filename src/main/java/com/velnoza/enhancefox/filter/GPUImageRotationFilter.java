/*
 * Draws the input texture through vertex and fragment shaders loaded from raw resources, uploading
 * an identity 4x4 vertexMatrix uniform before each draw. The uniform location and matrix are set
 * up in onInit, so onDrawArraysPre needs init first; otherwise vertexMatrixBuffer is still null.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class GPUImageRotationFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = GlUtils.readRawText(R.raw.vertex_shader);
    public static final String FRAGMENT_SHADER = GlUtils.readRawText(R.raw.fragment_normal_shader);

    private int matrixLocation = -1;
    private float[] vertexMatrix = new float[16];
    private FloatBuffer vertexMatrixBuffer;
    public GPUImageRotationFilter(){
        super(VERTEX_SHADER,FRAGMENT_SHADER);
    }
    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        vertexMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(matrixLocation,1,false, vertexMatrix,0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Identity matrix, so the vertex shader's transform leaves positions unchanged.
        vertexMatrix = GlUtils.createIdentityMatrix();
        vertexMatrixBuffer = GlUtils.createFloatBuffer(vertexMatrix);
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "vertexMatrix");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
