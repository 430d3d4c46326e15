/*
 * Draws the input texture on a quad whose corners are scaled and then rotated about the image
 * centre by the current degree. Corners are kept in image pixel space (realVertexes) and
 * transformed with android.graphics.Matrix. changeRotation then maps them to normalized device
 * coordinates, and changeVertex writes them into the vertex buffer. Scale grows linearly with the
 * absolute angle, limited by maxScale from the output aspect ratio. resetImgInfo and
 * onOutputSizeChanged feed the image size and maxScale used on the next vertex update.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Matrix;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public class GPUImagePositionFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = GlUtils.readRawText(R.raw.vertex_shader);
    private final int DEFAULT_VALUE = 0;
    private int matrixLocation = -1;
    private int vertexLocation = -1;
    private float[] vertexMatrix = new float[16];
    private float[] realVertexes;
    private float[] newVertexes;
    private FloatBuffer vertexBuffer;
    private FloatBuffer vertexMatrixBuffer;
    private float[] vertexes;
    private int degree = DEFAULT_VALUE;
    private float imgW = 1,imgH = 1 ,maxScale = 3;
    private Matrix matrix = new Matrix();

    public GPUImagePositionFilter(){
        super(VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        // defaultValue is inherited; isDefaultValue compares degree against it.
        defaultValue = DEFAULT_VALUE;
        degree = DEFAULT_VALUE;
    }

    /**
     * 设置角度
     *
     * @param degree 角度
     */
    public void setRotation(int degree) {
        this.degree = degree;
    }

    /**
     * 转换顶点
     */
    private void changeRotation() {
        matrix.reset();
        // Scale is |degree| * maxScale / 45 + 1, so 0° gives 1, and 45° with maxScale 0.964 gives
        // 1.964.
        float scale = (float) Math.abs(degree) * maxScale / 45f + 1f;
        // Scaling is applied before rotation, both about the image centre (imgW/2, imgH/2).
        matrix.postScale(scale, scale, imgW / 2f, imgH / 2f);
        matrix.postRotate(degree, imgW / 2f, imgH / 2f);
        // Maps the four corners (eight floats); newVertexes is allocated in onInit, so this needs
        // onInit to have run.
        matrix.mapPoints(newVertexes, realVertexes);
        for (int i = 0;i<4;i++){
            // X maps 0 to -1 and imgW to 1; Y is inverted, so 0 maps to 1 and imgH maps to -1.
            newVertexes[i*2] = mapXToNorm(newVertexes[i*2]);
            newVertexes[i*2+1] = mapYToNorm(newVertexes[i*2+1]);
        }
    }

    @Override
    public void changeVertex(FloatBuffer vertexBuffer) {
        super.changeVertex(vertexBuffer);
        changeRotation();
        vertexBuffer.put(newVertexes);
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Clears with the current clear colour, so the area outside the transformed quad shows
        // that colour.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        vertexMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(matrixLocation,1,false, vertexMatrix,0);
    }
    @Override
    public void onInit() {
        super.onInit();
        vertexes = new float[]{
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f,
        };
        // Corner order bottom-left, bottom-right, top-left, top-right in y-down pixel space
        // matches the order of vertexes.
        realVertexes = new float[]{
                0f, imgH,
                imgW, imgH,
                0f, 0f,
                imgW, 0f,
        };
        newVertexes = new float[8];
        //存放对应顶点的缓存
        vertexBuffer = GlUtils.createFloatBuffer(vertexes); //将顶点数据放入缓存区
        vertexBuffer.put(vertexes);

        vertexMatrix = GlUtils.createIdentityMatrix();
        // A 180° turn about the X axis negates Y, flipping the image vertically in the vertex
        // shader.
        android.opengl.Matrix.rotateM(vertexMatrix, 0, 180, 1, 0, 0);//绕X轴翻转180度
        vertexMatrixBuffer = GlUtils.createFloatBuffer(vertexMatrix);
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "vertexMatrix");
        vertexLocation = GLES20.glGetUniformLocation(getProgram(),"position");

    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // maxScale starts at 3 and changes only here.
        super.onOutputSizeChanged(width, height);
        // Ratio is long side over short side as a float. For 1080x1920, 1920/1080 ≈ 1.778, giving 2.778/√2-1 ≈ 0.964.
        maxScale = (float)(((float)Math.max(width, height)/Math.min(width, height)+1)/Math.sqrt(2))-1f;
    }

    /**
     * 重置图片宽高信息
     *
     * @param imgW 图片宽
     * @param imgH 图片高
     */
    public void resetImgInfo(int imgW, int imgH) {
        // Also changes the divisors in mapXToNorm and mapYToNorm; a zero width or height makes
        // those float divisions give infinity or NaN.
        this.imgW = imgW;
        this.imgH = imgH;
        realVertexes = new float[]{
                0f, imgH,
                imgW, imgH,
                0f, 0f,
                imgW, 0f,
        };
    }

    /**
     * 把图片x坐标转换为归一化坐标
     *
     * @param x 图片x坐标
     * @return 转换后的坐标
     */
    private float mapXToNorm(float x) {
        return (2f * x) / imgW - 1f;
    }

    /**
     * 把图片y坐标转换为归一化坐标
     *
     * @param y 图片y坐标
     * @return 转换后的坐标
     */
    private float mapYToNorm(float y) {
        return 1f - (2f * y) / imgH;
    }

    @Override
    public boolean isDefaultValue() {
        // degree is an int, so this holds only when degree equals defaultValue.
        return Math.abs(degree - defaultValue) <= 0.0001;
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
