/*
 * Runs one GLES 2.0 shader program that draws a quad covering the whole viewport, as a single
 * image filter pass. A pass calls useProgram, then bindTexture and setUniform against the bound
 * program, then draw, which uploads the stored matrices and coordinates, draws, and unbinds the
 * program. The engine's sizes are copied at construction. destroy frees the program and any
 * framebuffer, and a later useProgram rebuilds the program from the stored sources.
 */
package gl.filter2;

import gl.FrameBuffer;
import gl.GlHelper;
import engine.ImageEngine;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;

public class GlFilter extends GlGeometry {

    public int program = 0;

    public FrameBuffer framebuffer;

    public final String vertexSource;
    /**
     * Read only when useProgram builds the program, so a change takes effect only after destroy.
     */
    public String fragmentSource;

    public float[] textureCoords;
    public FloatBuffer textureCoordsBuffer;

    /**
     * Sampler location per texture unit; the fixed six-entry list limits bindTexture to units 0 to
     * 5.
     */
    public List<Integer> textureLocations = Arrays.asList(-1, -1, -1, -1, -1, -1);

    public int inputWidth;
    public int inputHeight;

    public int outputWidth;
    public int outputHeight;

    public GlFilter(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;

        // Copied once, so later engine size changes do not reach an existing filter.
        this.inputWidth = ImageEngine.getInstance().getInputSize().getWidth();
        this.inputHeight = ImageEngine.getInstance().getInputSize().getHeight();

        this.outputWidth = ImageEngine.getInstance().getOutputSize().getWidth();
        this.outputHeight = ImageEngine.getInstance().getOutputSize().getHeight();

        // Corners as (x, y, z, w) in fan order top-left, bottom-left, bottom-right, top-right,
        // covering clip space from -1 to 1.
        this.vertexCoords = new float[]{
                -1.0f, 1.0f, 0.0f, 1.f,
                -1.0f, -1.0f, 0.0f, 1.f,
                1.0f, -1.0f, 0.0f, 1.f,
                1.0f, 1.0f, 0.0f, 1.f,
        };
        this.vertexBuffer = GlHelper.createFloatBuffer(vertexCoords);

        this.textureCoords = new float[]{
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };
        this.textureCoordsBuffer = GlHelper.createFloatBuffer(textureCoords);

        this.vertexMatrix = GlHelper.createMatrix();
        this.vertexMatrixBuffer = GlHelper.createFloatBuffer(vertexMatrix);

        this.textureMatrix = GlHelper.createMatrix();
        this.textureMatrixBuffer = GlHelper.createFloatBuffer(textureMatrix);

        // Binds the program at once, so construction must run where a GL context is current.
        useProgram();
    }

    //--------------------------------------------------------------
    //init
    //--------------------------------------------------------------

    public final void setUniform(String key, String type, Object value) {
        // The value's runtime type must match: Integer for 1i, Float for 1f, float[] otherwise,
        // with at least two or four elements for 2f and 4f. Unknown type strings do nothing. The
        // program must already be in use.
        switch (type) {
            case "1i":
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, key), (int) value);
                break;

            case "1f":
                GLES20.glUniform1f(GLES20.glGetUniformLocation(program, key), (float) value);
                break;

            case "1fv": {
                float[] floats = (float[]) value;
                GLES20.glUniform1fv(GLES20.glGetUniformLocation(program, key), floats.length, floats, 0);
                break;
            }

            case "2f": {
                float[] floats = (float[]) value;
                GLES20.glUniform2f(GLES20.glGetUniformLocation(program, key), floats[0], floats[1]);
                break;
            }

            case "4f": {
                float[] floats = (float[]) value;
                GLES20.glUniform4f(GLES20.glGetUniformLocation(program, key), floats[0], floats[1], floats[2], floats[3]);
                break;
            }
        }
    }

    public final void bindTexture(String key, int textureId, int textureUnit) {
        if (textureUnit < this.textureLocations.size()) {
            this.textureLocations.set(textureUnit, GLES20.glGetUniformLocation(program, key));

            // Unit 1, for example, binds to GL_TEXTURE1 and sets the sampler uniform to 1.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.textureLocations.get(textureUnit), textureUnit);

            for (int i = 0; i < this.textureLocations.size(); i++) {
            }
        }
    }

    //--------------------------------------------------------------
    //frame
    //--------------------------------------------------------------

    public final void draw() {
        int vertexMatrixCoord = GLES20.glGetUniformLocation(program, "vertexMatrix");
        this.vertexMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(vertexMatrixCoord, 1, false, this.vertexMatrixBuffer);

        int textureMatrixCoord = GLES20.glGetUniformLocation(program, "textureMatrix");
        // The rewind matters here because setTextureMatrix leaves the position at the end after
        // its put.
        this.textureMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(textureMatrixCoord, 1, false, this.textureMatrixBuffer);


        int geoCoord = GLES20.glGetAttribLocation(program, "position");
        this.vertexBuffer.position(0);
        // Stride 16 is four 4-byte floats per vertex; the texture pointer below uses 8 for two.
        GLES20.glVertexAttribPointer(geoCoord, 4, GLES20.GL_FLOAT, false, 16, this.vertexBuffer);

        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        this.textureCoordsBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 8, this.textureCoordsBuffer);

        GLES20.glEnableVertexAttribArray(geoCoord);
        GLES20.glEnableVertexAttribArray(textureCoord);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

        GLES20.glDisableVertexAttribArray(geoCoord);
        GLES20.glDisableVertexAttribArray(textureCoord);

        // Unbinds the program, so each pass must call useProgram again before setting uniforms.
        GLES20.glUseProgram(0);
    }

    //--------------------------------------------------------------
    //main
    //--------------------------------------------------------------

    //program按需创建
    public final void useProgram() {
        if (this.program == 0) {
            this.program = GlHelper.createProgram(this.vertexSource, this.fragmentSource);
        }
        GLES20.glUseProgram(this.program);
    }

    public void destroy() {
        if (framebuffer != null) {
            framebuffer.release();
        }

        // GL ignores a delete of program 0, and the reset lets useProgram build a fresh program.
        GLES20.glDeleteProgram(this.program);
        this.program = 0;
    }

    //--------------------------------------------------------------
    //util
    //--------------------------------------------------------------

    //获取image
    public final Bitmap createBitmap(int width, int height) {
        try {
            return GlHelper.readBitmap(width, height);

        } catch (Exception ignore) {
            // Callers get null on any read failure.
            return null;
        }
    }

    public final float interpolate(int value, float min, float max) {
        // Maps a percentage onto a range: value 50, min 0.2, max 1.0 gives 0.8 × 50 / 100 + 0.2 =
        // 0.6.
        return (max - min) * value / 100.0F + min;
    }
}
