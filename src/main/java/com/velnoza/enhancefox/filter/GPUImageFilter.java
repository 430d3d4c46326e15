/*
 * Wraps one GLES 2.0 program that draws an input texture over a full-frame quad. init runs onInit,
 * which compiles and links the shader pair and looks up the standard attribute and uniform
 * locations, and then onInitialized, where subclasses queue their starting uniform values. The
 * uniform setters do not call GL directly: they queue a runnable under a lock, and onDraw drains
 * that queue with the program in use, then binds the quad, the coordinates and the texture and
 * draws a four-vertex triangle strip. Subclasses hook into that draw through changeVertex and
 * onDrawArraysPre, and turn slider positions into values through range. All GL work must run on
 * the thread that holds the context.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base of the GL image filters: compiles its shader pair on init, draws a texture into the bound
 * frame buffer with onDraw, and queues uniform writes (runOnDraw) until the next draw on the GL
 * thread. Sliders drive a filter through setProgress (0-100), which subclasses map with range.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    public static final int NO_TEXTURE = -1;

    /**
     * Filled from any thread through runOnDraw and drained in first-in, first-out order by
     * runPendingOnDrawTasks; the list itself serves as the lock.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int mGLProgId;
    protected int glAttribPosition;
    protected int glUniformTexture;
    protected int glAttribTextureCoordinate;
    private int outputWidth;
    private int outputHeight;
    protected int imageWidth;
    protected int imageHeight;
    protected float time;
    /**
     * True from onInit until destroy; onDraw draws nothing while it is false.
     */
    private boolean isInitialized;
    /** Slider position last set, 0-100. */
    protected int progress;
    /** The neutral value isDefaultValue compares the filter's own value against. */
    public float defaultValue;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * The order matters because onInitialized queues writes to uniform locations that onInit has
     * only just looked up.
     */
    public final void init() {
        onInit();
        onInitialized();
    }

    public void onInit() {
        mGLProgId = loadProgram(vertexShader, fragmentShader);
        glAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        glUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        isInitialized = true;
    }

    public void onInitialized() {
    }

    public final void destroy() {
        // Cleared before the program is deleted, so a later onDraw returns -1 instead of using a
        // deleted program; init must run again before the next draw.
        isInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Size of the picture being filtered, for filters that fit something to it. */
    public void onImageSizeChanged(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setTime(float time) {
        this.time = time;
    }

    /**
     * Draws textureId with this filter into the bound frame buffer. Returns textureId, or -1 when
     * the filter is not initialised and nothing was drawn.
     */
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is made current before the queue is drained, and the queue is drained even
        // for an uninitialised filter, so queued values are used up rather than held back.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!isInitialized) {
            return -1;
        }
        changeVertex(cubeBuffer);
        // The position is reset after changeVertex because glVertexAttribPointer reads from the
        // buffer's current position.
        cubeBuffer.position(0);
        // Each vertex is two floats, so a buffer of four xy pairs feeds the four-vertex strip
        // drawn below.
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        // NO_TEXTURE (-1) skips the bind and leaves whatever texture is already on unit 0.
        if (textureId != NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // The sampler is given unit 0, which is the unit activated two lines above.
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        onDrawArraysPre();
        // With CUBE_VERTICES the strip order is bottom-left, bottom-right, top-left, top-right,
        // which makes two triangles covering the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // GpuImageHolder compares this result with the texture it passed in to tell whether a
        // filter left its output in some other texture.
        return textureId;
    }

    /** Lets a subclass rewrite the vertex positions before they are sent; the base keeps them. */
    public void changeVertex(FloatBuffer vertexBuffer) {
        vertexBuffer.position(0);
    }

    /** Called after the inputs are bound and before the draw call, for extra uniforms. */
    public void onDrawArraysPre() {
    }

    public void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            // Tasks run while the lock is held; because Java locks are reentrant, a task that
            // queues another task adds it to this same loop, and it runs before the loop returns.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getProgram() {
        return mGLProgId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    /** Maps a 0-100 slider position linearly onto [min, max]. */
    public float range(int progress, float min, float max) {
        // Example: progress 25 with min 0 and max 2 gives 0 + 2 * 25 / 100 = 0.5. The value is not
        // clamped, so 150 would give 3.
        return min + (max - min) * progress / 100.0f;
    }

    /** True while the filter leaves the picture unchanged; subclasses compare their value. */
    public boolean isDefaultValue() {
        return true;
    }

    public boolean isLocationValid(int location) {
        // glGetUniformLocation and glGetAttribLocation return -1 for a name the program lacks or
        // dropped as unused.
        return location != -1;
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public void setInteger(final int location, final int intValue) {
        runOnDraw(() -> {
            // Each queued write makes its own program current first, because glUniform calls act
            // on the current program.
            GLES20.glUseProgram(mGLProgId);
            GLES20.glUniform1i(location, intValue);
        });
    }

    public void setFloat(final int location, final float floatValue) {
        runOnDraw(() -> {
            GLES20.glUseProgram(mGLProgId);
            GLES20.glUniform1f(location, floatValue);
        });
    }

    public void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(() -> {
            GLES20.glUseProgram(mGLProgId);
            // Only the first two floats of arrayValue are sent, since the count is one vec2.
            GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
        });
    }

    public void setUniformMatrix4f(final int location, final float[] matrix) {
        runOnDraw(() -> {
            GLES20.glUseProgram(mGLProgId);
            // transpose is false, so matrix must be in column-major order, as
            // android.opengl.Matrix builds it.
            GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
        });
    }

    /**
     * Returns 0 on any compile or link failure and deletes every shader and program it created on
     * that path, so a failure leaves no GL objects behind.
     */
    static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) {
            return 0;
        }
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders can be deleted once they are linked; they stay attached, and GL frees them
        // together with the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e("GPUImageFilter", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("GPUImageFilter", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
