package app.glfilter;

import android.opengl.GLES20;
import android.util.SparseIntArray;

import com.velnoza.enhancefox.filter.Rotation;

import java.util.HashMap;
import java.util.Map;

import app.util3.GlUtils;

/**
 * A one-pass filter whose fragment shader is a res/raw resource, drawn over the shared
 * full-screen quad. init() builds the program on the calling GL thread; release() frees it.
 */
public class GlFilter {
    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";

    public final int fragmentResId;
    public int program;

    public GlFilter(int fragmentResId) {
        this.fragmentResId = fragmentResId;
    }

    public void init() {
        if (program == 0) {
            program = GlUtils.createProgram(VERTEX_SHADER, GlUtils.readRawResource(fragmentResId));
        }
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    public void destroy() {
        release();
    }

    /** Textures bound at the next draw, by sampler unit: unit 0 is inputImageTexture, unit n is inputImageTexture(n+1). */
    public final SparseIntArray textures = new SparseIntArray();
    /** Float uniforms set at the next draw; the array length picks float, vec2, vec3 or vec4. */
    public final Map<String, float[]> uniforms = new HashMap<>();
    /** Texture coordinates are flipped vertically when set. */
    public boolean flipVertical;

    public void addTexture(int unit, int textureId) {
        textures.put(unit, textureId);
    }

    public void setTexture(int unit, int textureId) {
        addTexture(unit, textureId);
    }

    public void setFloat(String name, float value) {
        uniforms.put(name, new float[]{value});
    }

    public void setFloatVec2(String name, float[] value) {
        uniforms.put(name, value.clone());
    }

    public void setFloatArray(String name, float[] value) {
        uniforms.put(name, value.clone());
    }

    /** Only NORMAL orientation exists; flip turns the quad's texture coordinates upside down. */
    public void setRotation(Rotation rotation, boolean flip) {
        flipVertical = flip;
    }

    /** Draws the full-screen quad into the bound framebuffer with the textures and uniforms set so far. */
    public void draw() {
        init();
        GLES20.glUseProgram(program);
        for (int i = 0; i < textures.size(); i++) {
            int unit = textures.keyAt(i);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.valueAt(i));
            int location = GLES20.glGetUniformLocation(program, unit == 0 ? "inputImageTexture" : "inputImageTexture" + (unit + 1));
            if (location != -1) {
                GLES20.glUniform1i(location, unit);
            }
        }
        for (Map.Entry<String, float[]> entry : uniforms.entrySet()) {
            int location = GLES20.glGetUniformLocation(program, entry.getKey());
            if (location == -1) {
                continue;
            }
            float[] v = entry.getValue();
            switch (v.length) {
                case 1:
                    GLES20.glUniform1f(location, v[0]);
                    break;
                case 2:
                    GLES20.glUniform2f(location, v[0], v[1]);
                    break;
                case 3:
                    GLES20.glUniform3f(location, v[0], v[1], v[2]);
                    break;
                default:
                    GLES20.glUniform4f(location, v[0], v[1], v[2], v[3]);
            }
        }
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GlUtils.VERTEX_BUFFER.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtils.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(position);
        java.nio.FloatBuffer coords = flipVertical ? GlUtils.QUAD_TEX_COORDS_FLIPPED : GlUtils.TEX_COORD_BUFFER;
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
