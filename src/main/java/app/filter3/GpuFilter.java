/*
 * Base for the full-screen shader filters. It compiles a program from source text or from keyed
 * asset files, keeps a four-vertex quad plus identity vertex and texture matrices in direct
 * buffers, and draws that quad as a triangle strip. Subclasses select their program, bind textures
 * and set uniforms by name through bindTexture and setUniform, then call draw(). draw() selects
 * the program again, runs the prepareDraw hook, uploads matrices and attributes, and leaves the
 * program unbound. Uniforms and texture-unit bindings persist across glUseProgram(0), so values
 * set before draw() are still in effect when it draws.
 */
package app.filter3;

import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.CallSuper;

import java.nio.FloatBuffer;

import app.asset.GlUtil;
import app.util.AppUtils;
import app.gl.GlMatrices;

public class GpuFilter {

    // 默认顶点 shader 源码
    static final String VERTEX = "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";

    // 默认片元 shader 源码,直接输出纹理颜色
    static final String FRAGMENT = "precision highp float;\nvarying vec2 textureCoordinate;uniform sampler2D inputImageTexture;void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    public int vertexMatrixLocation;
    public int textureMatrixLocation;

    public float[] vertexCoords;
    public float[] textureCoords;

    /**
     * 0 means no program yet: initProgram compiles only when the id is 0, and release() resets it.
     */
    public int programId = 0;
    public int positionLocation;
    public int texCoordLocation;


    public FloatBuffer vertexMatrixBuffer;
    public FloatBuffer textureMatrixBuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureCoordBuffer;

    /**
     * Uses the built-in pass-through shaders, which sample inputImageTexture at the transformed
     * coordinates.
     */
    public GpuFilter() {
        this.initProgram(VERTEX, FRAGMENT);
    }

    /**
     * 从 shader/eyes/ 目录加载眼部遮罩 shader,传入的参数不参与加载
     */
    public GpuFilter(String vertexShader, String fragmentShader, String assets) {
        this.initFromAssets("mask_vs.glsl", "eye_mask_fs.glsl", "shader/eyes/");
    }

    /**
     * useSouce 为 true 时直接传递 shader 源码,否则从 shader/beauty/ 目录加载文件
     */
    public GpuFilter(String vertextShader, String fragmentShader, boolean useSouce) {
        if (useSouce) {
            this.initProgram(vertextShader, fragmentShader);
        } else {
            this.initFromAssets(vertextShader, fragmentShader, "shader/beauty/");
        }
    }

    public static String loadBeautyShaderSource(String file) {
        return loadShaderSource("shader/beauty/", file);
    }

    public static String loadTmpShaderSource(String file) {
        return GlUtil.resolveKey("tmp/" + file);
    }

    public static String loadShaderSource(String baseDir, String file) {
        return GlUtil.resolveKey(baseDir + file);
    }

    /**
     * Each file name is combined with the directory through AppUtils.concat, and the result is
     * passed to GlUtil.resolveKey. The returned text is then compiled as shader source.
     */
    public final void initFromAssets(String vertexShader, String fragmentShader, String assertDir) {
        vertexShader = AppUtils.concat(assertDir, vertexShader);
        fragmentShader = AppUtils.concat(assertDir, fragmentShader);
        String vs = GlUtil.resolveKey(vertexShader);
        String fs = GlUtil.resolveKey(fragmentShader);
        this.initProgram(vs, fs);
    }

    /**
     * 绘制之前的操作
     */
    public void prepareDraw() {

    }

    @CallSuper
    public void initProgram(String vsh, String fsh) {
        // Clip-space corners in strip order: top-left, top-right, bottom-left, bottom-right. Each
        // pairs with the texture coordinate at the same index, so (-1,1) samples (0,1) and the
        // image is not flipped.
        vertexCoords = new float[]{
                -1.0f, 1.0f,
                1.0f, 1.0f,
                -1.0f, -1.0f,
                1.0f, -1.0f
        };
        vertexBuffer = GlMatrices.toFloatBuffer(vertexCoords);
        textureCoords = new float[]{
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        };
        textureCoordBuffer = GlMatrices.toFloatBuffer(textureCoords);

        // mvp 矩阵赋值
        float[] vertexMatrix = new float[16];
        Matrix.setIdentityM(vertexMatrix, 0);
        vertexMatrixBuffer = GlMatrices.toFloatBuffer(vertexMatrix);
        float[] textureMatrix = new float[16];
        Matrix.setIdentityM(textureMatrix, 0);
        textureMatrixBuffer = GlMatrices.toFloatBuffer(textureMatrix);

        if (programId == 0) {
            programId = GlMatrices.createProgram(vsh, fsh);
        }

        // A name missing from the shader gives -1, and GL ignores uploads to location -1.
        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureMatrixLocation = GLES20.glGetUniformLocation(programId, "textureMatrix");
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
    }


    public void release() {
        GLES20.glDeleteProgram(programId);
        programId = 0;
    }

    /**
     * Looks the location up by name on every call. valueType picks the glUniform variant and the
     * cast the value must match, for example a Float for 1f or a float[] of at least two entries
     * for 2f. An unlisted type sets nothing. For 1fv the count is the whole array length.
     */
    public final void setUniform(String name, String valueType, Object value) {
        switch (valueType) {
            case "1f":
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, name), (Float) value);
                break;
            case "1i":
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, name), (Integer) value);
                break;

            case "2f":
                float[] vec2 = ((float[]) value);
                GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, name), vec2[0], vec2[1]);
                break;
            case "3f":
                float[] vec3 = ((float[]) value);
                GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, name), vec3[0], vec3[1], vec3[2]);
                break;
            case "4f":
                float[] vec4 = ((float[]) value);
                GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, name), vec4[0], vec4[1], vec4[2], vec4[3]);
                break;
            case "1fv":
                float[] arrays = ((float[]) value);
                GLES20.glUniform1fv(GLES20.glGetUniformLocation(programId, name), arrays.length, arrays, 0);
                break;
        }
    }

    /**
     * Activates texture unit GL_TEXTURE0 + unit, binds tid there as a 2D texture and points the
     * sampler uniform at that unit index, so unit 1 pairs with sampler value 1.
     */
    public final void bindTexture(String name, int tid, int unit) {
        int location = GLES20.glGetUniformLocation(programId, name);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tid);
        GLES20.glUniform1i(location, unit);
    }

    public final void draw() {
        // The target is cleared to transparent black before every draw.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(programId);

        // Called after the program is current, so the hook's uniforms land on this program.
        prepareDraw();

        vertexMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrixBuffer);
        textureMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrixBuffer);
        vertexBuffer.position(0);
        // Two floats per vertex with a stride of 8 bytes, that is, two 4-byte floats.
        GLES20.glVertexAttribPointer(positionLocation,
                2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation,
                2, GLES20.GL_FLOAT, false, 8, textureCoordBuffer);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // 4 个顶点,但是使用三角形带绘制图形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glUseProgram(0);
    }

    /** The same draw under the names the beauty filters call. */
    public final void renderBasic() {
        draw();
    }

    public final void render() {
        draw();
    }

    /** Replaces the vertex and texture matrices the next draw uploads (16 floats each). */
    public final void setMatrices(float[] vertexMatrix, float[] textureMatrix) {
        // Each call builds new buffers rather than refilling the old ones.
        vertexMatrixBuffer = GlMatrices.toFloatBuffer(vertexMatrix);
        textureMatrixBuffer = GlMatrices.toFloatBuffer(textureMatrix);
    }

    /**
     * A length change allocates a new buffer, while equal lengths refill the existing one. Either
     * way the caller's arrays are kept by reference. Editing them later changes what the field
     * holds, but not the buffer, until setCoordinates runs again.
     */
    public void setCoordinates(float[] vertexCoords, float[] textureCoords) {
        if (this.vertexCoords.length != vertexCoords.length) {
            this.vertexCoords = vertexCoords;
            vertexBuffer = GlMatrices.toFloatBuffer(vertexCoords);
        } else {
            this.vertexCoords = vertexCoords;
            vertexBuffer.clear();
            vertexBuffer.put(vertexCoords).position(0);
        }


        if (this.textureCoords.length != textureCoords.length) {
            this.textureCoords = textureCoords;
            textureCoordBuffer = GlMatrices.toFloatBuffer(textureCoords);
        } else {
            this.textureCoords = textureCoords;
            textureCoordBuffer.clear();
            textureCoordBuffer.put(textureCoords).position(0);
        }
    }
}
