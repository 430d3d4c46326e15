package adjust;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import engine.ImageEngine;
import gl.FrameBuffer;

/**
 * A GL program that draws one texture over the whole viewport through a fragment shader; the
 * adjustment filters of the auto-beauty view build on it. Must be made and used on the GL thread.
 */
abstract class QuadFilter {
    static final String VERTEX = "attribute vec4 position;\nattribute vec2 texCoord;\n"
            + "varying vec2 uv;\nvoid main() {\n  gl_Position = position;\n  uv = texCoord;\n}\n";
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    final int program;
    private final FloatBuffer quad;
    /** Size of the picture being edited, which is also the size drawn into a frame buffer. */
    public int width;
    public int height;

    QuadFilter(String fragmentShader) {
        program = link(VERTEX, fragmentShader);
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        Bitmap image = ImageEngine.getInstance().getImage();
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
    }

    /** Binds the program and the texture to unit 0 as "tex"; subclasses then set their uniforms. */
    final void begin(int texture) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
    }

    /** Draws the quad with the bound program. */
    final void drawQuad() {
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "texCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /** Draws texture through this filter into buffer at the picture's size; returns the buffer's texture. */
    final int drawInto(FrameBuffer buffer, int texture, float value) {
        buffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        draw(texture, value);
        buffer.unbind();
        return buffer.getTexture();
    }

    /** Draws texture through this filter into the current target, at strength value. */
    public abstract void draw(int texture, float value);

    public void destroy() {
        GLES20.glDeleteProgram(program);
    }

    private static int link(String vertex, String fragment) {
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, compile(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(p, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(p);
        int[] ok = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, ok, 0);
        if (ok[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(p);
            GLES20.glDeleteProgram(p);
            throw new IllegalStateException("link failed: " + log);
        }
        return p;
    }

    private static int compile(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(s, GLES20.GL_COMPILE_STATUS, ok, 0);
        if (ok[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(s);
            GLES20.glDeleteShader(s);
            throw new IllegalStateException("compile failed: " + log);
        }
        return s;
    }
}
