/*
 * Draws the input texture through a triangle mesh built from a mask's landmark points. The
 * constructor reads normalized x,y pairs from an asset, scales them into a 300-pixel square
 * centered in the current image, and passes them to updateLandmarks as a TransformBean.
 * updateLandmarks turns the pixel landmarks into clip-space vertices, texture coordinates and a
 * triangle index buffer. draw then binds these buffers and renders them with glDrawElements. These
 * buffers are shared fields, so updateLandmarks must have filled them before draw runs.
 */
package filter2;

import android.opengl.GLES20;
import android.util.Log;

import common.AppContext;

import com.welnolix.perfectme.bean.TransformBean;
import com.prilaren.utils.EncryptShaderUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

import engine.ImageEngine;
import gl.filter2.GlFilter;
import gl.GlHelper;
import json.JsonParser;

public final class FaceMaskFilter extends GlFilter {
    public short[] indices;
    public ShortBuffer indexBuffer;
    public int maskSize;
    public String assetPath;

    public FaceMaskFilter(String maskFile) {
        super("precision highp float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 aTextureCoord;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform mat4 vertexMatrix;\n" +
                "uniform mat4 textureMatrix;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * position;\n" +
                "    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",

                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;uniform sampler2D inputImageTexture;void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        assetPath = maskFile;
        maskSize = 300;
        int currentWidth = ImageEngine.getInstance().getImage().getWidth();
        int currentHeight = ImageEngine.getInstance().getImage().getHeight();
        String json = EncryptShaderUtil.instance.getShaderStringFromAsset(assetPath);
        List<Float> points = JsonParser.parseArray(json, Float.class);
        // Fixed space for 72 x,y pairs; any slots the JSON does not fill stay 0.
        float[] pointFromJson = new float[144];
        int offsetX = 0;
        int offsetY = 0;
        // center the mask in the image when the image is larger than the mask
        if (currentWidth > maskSize && currentHeight > maskSize) {
            // Example: a 1000x800 image gives offsets 350 and 250, so normalized (0.5, 0.5) lands
            // at (500, 400), the image center. If either side is 300 or less, both offsets stay 0
            // and the mask starts at the origin.
            offsetX = (currentWidth - maskSize) / 2;
            offsetY = (currentHeight - maskSize) / 2;
        }
        // Each pass converts one pair: the value times 300, plus the offset for that axis.
        for (int i = 0; i < points.size() / 2; i++) {
            pointFromJson[i * 2] = points.get(i * 2) * maskSize + offsetX;
            pointFromJson[i * 2 + 1] = points.get(i * 2 + 1) * maskSize + offsetY;
        }
        TransformBean transformBean2 = AppContext.createTransformBean(pointFromJson, currentWidth, currentHeight);
        // Passing true makes updateLandmarks build texture coordinates as well as vertices.
        updateLandmarks(transformBean2, true);

        setTextureMatrix(GlHelper.defaultTextureMatrix);

        inputWidth = ImageEngine.getInstance().getImage().getWidth();
        inputHeight = ImageEngine.getInstance().getImage().getHeight();
        Log.e("FaceMaskFilter", inputWidth + "," + inputHeight);
        // Relies on indices having been filled by the updateLandmarks call above.
        initIndexBuffer();
    }

    @Override
    public final void destroy() {
        // Runs the parent cleanup first, then releases the framebuffer only when one exists.
        super.destroy();
        if (framebuffer != null) {
            framebuffer.release();
        }
    }

    /**
     * Renders the mesh with this filter's program, using the vertex, texture-coordinate and index
     * buffers that updateLandmarks built.
     */
    public final void draw(int inputTextureHandle) {
        useProgram();
        bindTexture("inputImageTexture", inputTextureHandle, 0);
        // 传入顶点矩阵
        int vertexMatrixHandle = GLES20.glGetUniformLocation(program, "vertexMatrix");
        ((Buffer) vertexMatrixBuffer).position(0);
        // The rewind just above matters, because put in updateLandmarks leaves the position at the
        // end, and GL reads from the current position.
        GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, vertexMatrixBuffer);
        // 传入纹理矩阵
        int textureMatrixHandle = GLES20.glGetUniformLocation(program, "textureMatrix");
        ((Buffer) textureMatrixBuffer).position(0);
        GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, textureMatrixBuffer);

        int mPosition = GLES20.glGetAttribLocation(program, "position");
        ((Buffer) vertexBuffer).position(0);
        // Each vertex is four floats (x, y, 0, 1), so the stride is 16 bytes; texture coordinates
        // are two floats, so their stride is 8 bytes.
        GLES20.glVertexAttribPointer(mPosition, 4, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        int mTextureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        ((Buffer) textureCoordsBuffer).position(0);
        GLES20.glVertexAttribPointer(mTextureCoord, 2, GLES20.GL_FLOAT, false, 4 * 2, textureCoordsBuffer);

        GLES20.glEnableVertexAttribArray(mPosition);
        GLES20.glEnableVertexAttribArray(mTextureCoord);

        // Draws indices.length / 3 triangles, reading each index as an unsigned short from
        // indexBuffer.
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES,
                indices.length,
                GLES20.GL_UNSIGNED_SHORT,
                indexBuffer
        );

        // Disables both attribute arrays and unbinds the program, so this setup does not carry
        // into later draws.
        GLES20.glDisableVertexAttribArray(mPosition);
        GLES20.glDisableVertexAttribArray(mTextureCoord);
        GLES20.glUseProgram(0);
    }

    public final void initIndexBuffer() {
        // Uses two bytes per short in native byte order; the position is reset afterward so
        // drawing reads from the first index.
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        indexByteBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = indexByteBuffer.asShortBuffer();
        indexBuffer.put(indices);
        ((Buffer) indexBuffer).position(0);
    }

    public final void updateLandmarks(TransformBean transformBean, boolean reverse) {
        // Returns without changes when there is no bean or no triangle list, which leaves the
        // previous buffers in place.
        if (transformBean == null || transformBean.getTriangleIndexList() == null) {
            return;
        }

        // Landmarks are flat x,y pixel pairs, and the method works on a copy of them.
        float[] tempLandmarks = transformBean.getLandmarks().clone();

        float centerX = transformBean.getWidth() / 2f;
        float centerY = transformBean.getHeight() / 2f;
        // Four floats per landmark feed the vec4 position attribute and two feed the texture
        // coordinates, hence length*2 and length.
        vertexCoords = new float[tempLandmarks.length * 2];
        textureCoords = new float[tempLandmarks.length];
        for (int i = 0; i < tempLandmarks.length / 2; i++) {
            // Maps pixels to clip space: with width 1000, centerX is 500, so x=0 gives -1, x=500
            // gives 0 and x=1000 gives 1.
            vertexCoords[i * 4] = (tempLandmarks[i * 2] - centerX) / (centerX);
            vertexCoords[i * 4 + 1] = (tempLandmarks[i * 2 + 1] - centerY) / (centerY);
            vertexCoords[i * 4 + 2] = 0.0f;
            vertexCoords[i * 4 + 3] = 1.0f;
            // Texture u is x/width, and v is flipped so that y=0 gives v=1; without reverse,
            // textureCoordsBuffer is not rebuilt and keeps its earlier contents.
            if (reverse) {
                textureCoords[i * 2] = tempLandmarks[i * 2] / transformBean.getWidth();
                textureCoords[i * 2 + 1] = 1f - tempLandmarks[i * 2 + 1] / transformBean.getHeight();
            }
        }
        vertexBuffer = GlHelper.createFloatBuffer(vertexCoords);
        // The vertex matrix is reset from GlHelper.defaultMatrix and written into its buffer
        // starting at position 0.
        System.arraycopy(GlHelper.defaultMatrix, 0, vertexMatrix, 0, 16);
        //数据校准
        ((Buffer) vertexMatrixBuffer).position(0);
        vertexMatrixBuffer.put(vertexMatrix);
        if (reverse) {
            textureCoordsBuffer = GlHelper.createFloatBuffer(textureCoords);
        }
        // Flattens each triangle's three vertex indices into one array, narrowing each value to
        // short for GL_UNSIGNED_SHORT drawing.
        indices = new short[transformBean.getTriangleIndexList().size() * 3];
        for (int i = 0; i < transformBean.getTriangleIndexList().size(); i++) {
            for (int j = 0; j < 3; j++) {
                indices[i * 3 + j] = (short) (int) transformBean.getTriangleIndexList().get(i)[j];
            }
        }
        // Copies the new indices into a fresh direct buffer for draw to use.
        initIndexBuffer();
    }
}
