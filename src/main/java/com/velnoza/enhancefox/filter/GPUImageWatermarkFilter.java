/*
 * Renders the input texture flipped vertically through a vertex shader that takes a 4x4 matrix
 * uniform, then, when enabled, blends a watermark bitmap over a quad in the lower-left of the
 * output. The matrix is rewritten before each base draw and uploaded in onDrawArraysPre, so each
 * pass gets its own transform. onOutputSizeChanged rebuilds the quad from the aspect ratio of the
 * fitted image, and the watermark texture load is queued with runOnDraw from the constructor.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.v4.media.MiscHelpers;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.gpuimage.EnhanceParam2;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import app.listeners.TaskRunnable4;

import app.util3.BitmapUtil;
import app.util3.GlUtils;

public class GPUImageWatermarkFilter extends GPUImageFilter {

    public static final String VERTEX_SHADER = GlUtils.readRawResource(R.raw.vertex_shader);

    /**
     * Pixel size of the watermark art; only their ratio is used, to keep the quad's height in
     * proportion to its width.
     */
    private static final int WM_W = 730;
    private static final int WM_H = 130;

    /**
     * Stays -1 until onInit looks it up; GL ignores uniform uploads to location -1.
     */
    private int matrixLocation = -1;
    private float[] vertexMatrix;

    private int wmTexture = 0;
    private boolean showWm = false;
    /**
     * Watermark quad positions: four 2D vertices, 8 floats, held in the direct buffer allocated in
     * the constructor.
     */
    private final FloatBuffer glCubeBuffer;

    private float[] cube;

    public GPUImageWatermarkFilter() {
        super(VERTEX_SHADER,
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        vertexMatrix = new float[16];
        initWmTexture();
        float[] CUBE = EnhanceParam2.CUBE_VERTICES;

        glCubeBuffer = MiscHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(4 * 8));
        glCubeBuffer.put(CUBE).position(0);
    }

    private void loadWatermarkTexture() {
        Bitmap watermark = BitmapUtil.decodeResourceNoScale(
                BaseApplication.appContext.getResources(), R.drawable.edit_watermark);
        // The current texture id is passed back in, and the returned id replaces it.
        wmTexture = GlUtils.loadTexture(watermark, wmTexture, true);
    }

    @Override
    public int onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Reset first, because scaleM multiplies in place and the flip would otherwise compound
        // from frame to frame.
        Matrix.setIdentityM(vertexMatrix, 0);
        //上下翻转
        Matrix.scaleM(vertexMatrix, 0, 1, -1, 1);
        super.onDraw(textureId, vertexBuffer, textureBuffer);

        if (showWm) {
            //水印混合
            GLES20.glEnable(GLES20.GL_BLEND);
            // Source factor GL_ONE treats the watermark colour as already multiplied by alpha, so
            // fully transparent watermark pixels leave the image below unchanged.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);

            //绘制到画布
            Matrix.setIdentityM(vertexMatrix, 0);
            // Uses the same texture coordinates as the image, but the watermark quad positions and
            // an identity matrix, so the watermark is not flipped.
            super.onDraw(wmTexture, glCubeBuffer, textureBuffer);

            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Output goes to whatever target is currently bound; the input id is returned unchanged.
        return textureId;
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, vertexMatrix, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        matrixLocation = GLES20.glGetUniformLocation(
                getProgram(), "vertexMatrix");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        if (width <= 0 || height <= 0) {
            return;
        }
        float drawWidth = width;
        float drawHeight = height;
        // Fits the image's aspect ratio inside the output. For example, a 1000x1000 output with a
        // 2000x1000 image gives a ratio of 2, so drawHeight becomes 500.
        if (imageWidth > 0 && imageHeight > 0) {
            float imageRatio = imageWidth * 1.0f / imageHeight;
            if (drawWidth * 1.0f / drawHeight > imageRatio) {
                //画面过宽
                drawWidth = drawHeight * imageRatio;
            } else {
                drawHeight = drawWidth / imageRatio;
            }
        }

        //按水印宽高比计算水印区域的顶点
        float y = drawWidth * 0.667f * WM_H / WM_W / drawHeight;

        // y is the quad height as a fraction of the output: the quad is 0.667 of the drawn width
        // wide at 130:730. For the example above, y = 1000*0.667*130/730/500 ≈ 0.238, so the top
        // edge sits at 2y-1 ≈ -0.525. The vertices run bottom-left, bottom-right, top-left,
        // top-right, with x from -1 to 0.334.
        cube = new float[]{-1, -1, 0.334f, -1, -1, y * 2 - 1, 0.334f, y * 2 - 1};
        // Rewinds before refilling, so the new corners overwrite the old ones from index 0.
        glCubeBuffer.clear();
        glCubeBuffer.put(cube).position(0);
    }

    /**
     * Static entry point to the private texture load, for callers outside this class.
     */
    public static void initWatermarkTexture(GPUImageWatermarkFilter filter) {
        filter.loadWatermarkTexture();
    }

    private void initWmTexture() {
        //在GL线程中加载水印纹理
        runOnDraw(new TaskRunnable4(this, 18));
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    /**
     * Read on the next onDraw; when false, only the flipped image is drawn.
     */
    public void setShowWm(boolean showWm) {
        this.showWm = showWm;
    }
}
