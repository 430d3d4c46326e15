package app.draw;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import app.util3.Dimensions;

import gl.GlHelper;
import gl.TextureSet;
import gl.VideoFrame;

import java.nio.FloatBuffer;
import java.util.HashMap;

/**
 * A GL program built from vertex and fragment shader source, linked on first use on the GL thread,
 * with setters for its uniforms by name. Textures set for a draw take texture units from 0 up, in
 * the order they are set; beginDraw and the end of draw(VideoFrame) start again from unit 0.
 */
public abstract class ShaderProgram {
    public final String vertexSource;
    public final String fragmentSource;
    /** 0 until init links the program, and after destroy. */
    public int program;
    /** When set, draw renders into the window's framebuffer (0) instead of the one bound. */
    public boolean dirty;
    /** When set, draw blends over the target with premultiplied alpha. */
    public boolean enableBlend;
    public final Dimensions viewport = new Dimensions();
    /** The output size from onOutputSizeChanged. */
    public final Dimensions size = new Dimensions();
    private final HashMap<String, Integer> uniforms = new HashMap<>();
    private final HashMap<String, Integer> attribs = new HashMap<>();
    private int nextTextureUnit;
    private boolean linkFailed;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public abstract void draw();

    /** Links the program once; false when it does not compile or link (logged once). */
    public boolean init() {
        if (program == 0 && !linkFailed) {
            program = GlHelper.createProgram(vertexSource, fragmentSource);
            linkFailed = program == 0;
            if (linkFailed) {
                Log.e("ShaderProgram", "link failed: " + getClass().getSimpleName());
            }
        }
        return program != 0;
    }

    public void onInit() {
        init();
    }

    public boolean isSupported() {
        return init();
    }

    /** Makes this program current and starts the texture units again from 0. */
    public void beginDraw() {
        init();
        GLES20.glUseProgram(program);
        nextTextureUnit = 0;
    }

    public void bind() {
        beginDraw();
    }

    public void destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        uniforms.clear();
        attribs.clear();
        linkFailed = false;
    }

    public void onOutputSizeChanged(int width, int height) {
        size.set(0, 0, width, height);
        viewport.set(0, 0, width, height);
    }

    public void setViewport(int width, int height) {
        viewport.set(0, 0, width, height);
    }

    /** Draws into target (its framebuffer, its size), or into the window when target is null. */
    public void draw(VideoFrame target) {
        if (!init()) {
            return;
        }
        GLES20.glUseProgram(program);
        if (target != null) {
            target.bind();
            viewport.set(0, 0, target.getWidth(), target.getHeight());
            dirty = false;
        } else {
            dirty = true;
        }
        if (enableBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        draw();
        if (enableBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        if (target != null) {
            target.unbind();
        }
        nextTextureUnit = 0;
    }

    public void drawTexture(VideoFrame target) {
        draw(target);
    }

    public int getUniformLocation(String name) {
        if (!init()) {
            return -1;
        }
        Integer location = uniforms.get(name);
        if (location == null) {
            location = GLES20.glGetUniformLocation(program, name);
            uniforms.put(name, location);
        }
        return location;
    }

    public int getAttribLocation(String name) {
        if (!init()) {
            return -1;
        }
        Integer location = attribs.get(name);
        if (location == null) {
            location = GLES20.glGetAttribLocation(program, name);
            attribs.put(name, location);
        }
        return location;
    }

    public int getUniformHandle(String name) {
        return getUniformLocation(name);
    }

    public int getAttribHandle(String name) {
        return getAttribLocation(name);
    }

    // Each setter skips a name the linked program doesn't use (location -1).

    public void setFloat(String name, float value) {
        int location = getUniformLocation(name);
        if (location != -1) {
            GLES20.glUniform1f(location, value);
        }
    }

    public void setInt(String name, int value) {
        int location = getUniformLocation(name);
        if (location != -1) {
            GLES20.glUniform1i(location, value);
        }
    }

    public void setVec2(String name, float x, float y) {
        int location = getUniformLocation(name);
        if (location != -1) {
            GLES20.glUniform2f(location, x, y);
        }
    }

    public void setFloatVec2(String name, float[] value) {
        int location = getUniformLocation(name);
        if (location != -1) {
            GLES20.glUniform2fv(location, 1, value, 0);
        }
    }

    /** A vector of 1 to 4 floats, by the array's length. */
    public void setFloatArray(String name, float[] value) {
        int location = getUniformLocation(name);
        if (location == -1) {
            return;
        }
        switch (value.length) {
            case 1:
                GLES20.glUniform1fv(location, 1, value, 0);
                break;
            case 2:
                GLES20.glUniform2fv(location, 1, value, 0);
                break;
            case 3:
                GLES20.glUniform3fv(location, 1, value, 0);
                break;
            default:
                GLES20.glUniform4fv(location, 1, value, 0);
                break;
        }
    }

    /** A float array uniform of count elements. */
    public void setFloatArray(String name, int count, FloatBuffer values) {
        int location = getUniformLocation(name);
        if (location != -1) {
            values.position(0);
            GLES20.glUniform1fv(location, count, values);
        }
    }

    public void setMatrix4(String name, FloatBuffer matrix) {
        int location = getUniformLocation(name);
        if (location != -1) {
            GLES20.glUniformMatrix4fv(location, 1, false, matrix);
        }
    }

    public void setUniformMatrix4f(String name, FloatBuffer matrix) {
        setMatrix4(name, matrix);
    }

    /** Binds a 2D texture to the next texture unit and points the sampler name at it. */
    public void setTexture(String name, int textureId) {
        bindTexture(name, GLES20.GL_TEXTURE_2D, textureId);
    }

    public void setInput(String name, int textureId) {
        setTexture(name, textureId);
    }

    /** The texture an offscreen frame draws into. */
    public void setTexture(String name, gl.GlTexture frame) {
        setTexture(name, frame.getTexture());
    }

    public void setTexture(String name, gl.GlTexture2 texture) {
        setTexture(name, texture.id);
    }

    /** A decoder's external (OES) texture. */
    public void setTexture(String name, TextureSet texture) {
        bindTexture(name, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture.ids[0]);
    }

    private void bindTexture(String name, int target, int textureId) {
        int location = getUniformLocation(name);
        if (location == -1) {
            return;
        }
        int unit = nextTextureUnit++;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(location, unit);
    }
}
