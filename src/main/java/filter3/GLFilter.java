/*
 * Base class for a GLES 2.0 pass that draws a full-screen quad with a linked program into its own
 * frame buffer. A filter is built with a texture-slot count. loadProgram compiles the shaders and
 * finds the attribute and sampler locations, configureViewport records the size and creates the
 * frame buffer, and bindInput or addInput fill the slots. render binds the slots, lets a subclass
 * set uniforms through onSetUniforms, draws, then writes its output texture id into each dependent
 * filter's slot. Sources must therefore render before the filters that read them.
 */
package filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.velnoza.enhancefox.R;
import com.prilaren.utils.EncryptShaderUtil;

import util.ScreenUtils;
import gl.FrameBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GLFilter {

    public float[] vertexCoords;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer flippedTexCoordBuffer;
    public int program;
    /**
     * The number of sampler slots render binds, starting at 0; it cannot exceed the 20 entries of
     * textureUnits and textureUnitIds.
     */
    public int textureCount = 0;
    public List<Integer> textureUnitIds;
    /**
     * Sampler uniform location for each slot, filled by loadProgram.
     */
    public int[] textureUnits;
    public int positionAttribute;
    public int texCoordAttribute;
    public int timeLocation;
    public FrameBuffer frameBuffer;
    public Rect viewport;
    public Dimensions size;
    public OnFinishListener onFinishListener;
    /**
     * Maps slot number to GL texture id; render reads slots 0 through textureCount - 1, and an
     * empty slot throws inside render, where the exception is logged.
     */
    public HashMap textures;
    /**
     * Maps slot number to the last object passed to bindInput, which tells whether a slot's old
     * texture came from a Bitmap.
     */
    public HashMap inputs;
    /**
     * Maps each downstream filter to the slot in it that receives this filter's output texture
     * after every render.
     */
    public HashMap dependents;
    /**
     * Texture ids that addInput received as Bitmaps or Integers.
     */
    public HashSet pendingTextureIds;

    public GLFilter() {
        this(1);
    }

    public void loadProgram(Context context, int vertexResId, int fragmentResId) {
        int program;
        int vertex = 0;
        int fragment = 0;
        // Shader sources are read from raw resources through EncryptShaderUtil.
        String vertexShader = EncryptShaderUtil.instance.getShaderStringFromRaw(vertexResId);
        String fragmentShader = EncryptShaderUtil.instance.getShaderStringFromRaw(fragmentResId);

        vertex = ScreenUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        if (vertex != 0) {
            // The fragment shader is compiled only if the vertex shader compiled, and any failure
            // leaves program at 0.
            fragment = ScreenUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            if (fragment != 0) {
                program = GLES20.glCreateProgram();
                ScreenUtils.checkGlError("glCreateProgram");
                if (program == 0) {
                    Log.e("ShaderUtils", "Could not create program");
                }
                GLES20.glAttachShader(program, vertex);
                ScreenUtils.checkGlError("glAttachShader");
                GLES20.glAttachShader(program, fragment);
                ScreenUtils.checkGlError("glAttachShader");
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    Log.e("ShaderUtils", "Could not link program: ");
                    Log.e("ShaderUtils", GLES20.glGetProgramInfoLog(program));
                    // A failed link deletes the program and falls back to 0, which the location
                    // lookups below then use.
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            } else {
                program = 0;
            }
        } else {
            program = 0;
        }

        // The shaders can be deleted once linked, because GL keeps them alive while they stay
        // attached to the program.
        if (vertex != 0) {
            GLES20.glDeleteShader(vertex);
        }
        if (fragment != 0) {
            GLES20.glDeleteShader(fragment);
        }
        this.program = program;
        positionAttribute = GLES20.glGetAttribLocation(this.program, "aPosition");
        texCoordAttribute = GLES20.glGetAttribLocation(this.program, "aTexCoord");
        // Slot 0 reads the sTexture sampler and slot i reads u_Texture<i>, so slot 2 uses
        // u_Texture2.
        for (int i = 0; i < textureCount; i++) {
            if (i == 0) {
                textureUnits[i] = GLES20.glGetUniformLocation(this.program, "sTexture");
            } else {
                textureUnits[i] = GLES20.glGetUniformLocation(this.program, "u_Texture" + i);
            }
        }
        timeLocation = GLES20.glGetUniformLocation(this.program, "u_Time");
    }

    public final void release(boolean releaseTextures, boolean releaseFrameBuffer, boolean releaseProgram) {
        // releaseProgram deletes the program, nulls the three coordinate buffers, which only the
        // constructor builds, and releases the frame buffer.
        if (releaseProgram) {
            GLES20.glDeleteProgram(program);
            program = 0;
            if (vertexBuffer != null) {
                vertexBuffer.clear();
                vertexBuffer = null;
            }
            if (texCoordBuffer != null) {
                texCoordBuffer.clear();
                texCoordBuffer = null;
            }
            if (flippedTexCoordBuffer != null) {
                flippedTexCoordBuffer.clear();
                flippedTexCoordBuffer = null;
            }
            if (frameBuffer != null) {
                frameBuffer.release();
            }
        }

        if (releaseFrameBuffer) {
            if (frameBuffer != null) {
                frameBuffer.release();
            }
        }

        if (releaseTextures) {
            // Every id in textures is deleted in one call, whether it came from a Bitmap, an
            // Integer or an upstream filter's output.
            int[] textureIds = new int[textures.size()];
            int index = 0;

            for (Iterator it = textures.values().iterator(); it.hasNext(); index++) {
                int textureId = (Integer) it.next();
                textureIds[index] = textureId;
            }
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
    }

    /**
     * Stores rect as size, then centers rect's width-to-height shape inside an area that is left
     * wide and top high. For example, with left 1080, top 1920 and rect 1000 by 500, the ratio
     * 0.5625 is below 2.0, so the view is 1080 wide and 540 high at y 690.
     */
    public final void configureViewport(Dimensions rect) {
        size = rect;
        int x;
        int y;
        int viewWidth;
        int viewHeight;

        int width = rect.left;
        int height = rect.top;
        float surfaceAspectRatio = rect.width * 1.0f / rect.height;
        float ratio = width * 1.0f;

        if (ratio / (float) height < surfaceAspectRatio) {
            viewWidth = width;
            viewHeight = (int) ((rect.height * 1.0f / (float) rect.width) * viewWidth);
            x = (width - viewWidth) / 2;
            y = (height - viewHeight) / 2;
        } else {
            viewHeight = height;
            viewWidth = (int) (surfaceAspectRatio * viewHeight);
            x = (width - viewWidth) / 2;
            y = (height - viewHeight) / 2;
        }
        viewport = new Rect();
        viewport.left = x;
        viewport.top = y;
        viewport.right = x + viewWidth;
        viewport.bottom = y + viewHeight;
        // Any existing frame buffer is released before a new one replaces it.
        if (frameBuffer != null) {
            frameBuffer.release();
        }
        frameBuffer = new FrameBuffer();
    }

    public void onSetUniforms() {

    }

    /**
     * Draws at size.width × size.height, not at the viewport rect. Any exception is logged, and
     * the frame buffer and program are then unbound.
     */
    public void render() {
        try {
            GLES20.glViewport(0, 0, size.width, size.height);
            frameBuffer.bindFrameBuffer(size.width, size.height);
            GLES20.glClear(16640);
            GLES20.glUseProgram(this.program);
            // Slot i is bound to texture unit i, and its sampler is told to read unit i.
            for (int i = 0; i < textureCount; i++) {
                GLES20.glActiveTexture(textureUnitIds.get(i).intValue());
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((Integer) textures.get(i)).intValue());
                GLES20.glUniform1i(textureUnits[i], i);
            }
            GLES20.glEnableVertexAttribArray(positionAttribute);
            GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordAttribute);
            // The flipped coordinates put t = 1 on the quad's top edge, where vertex y is 1.
            GLES20.glVertexAttribPointer(texCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, flippedTexCoordBuffer);
            // Subclass uniforms are set after glUseProgram and before the draw, because glUniform
            // writes to the program in use.
            onSetUniforms();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            int textureId = frameBuffer.getTextureId();
            // The listener fires only for a filter with no dependents, which is the end of a
            // graph.
            if (dependents.isEmpty() && onFinishListener != null) {
                onFinishListener.onFinish(textureId);
            }
            // hand the rendered texture to every filter that takes this one as input
            for (Iterator it = dependents.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<GLFilter, Integer> entry = (Map.Entry<GLFilter, Integer>) it.next();
                GLFilter filter = entry.getKey();
                int slot = entry.getValue().intValue();
                filter.textures.put(slot, textureId);
            }
            frameBuffer.unbindFrameBuffer();
            GLES20.glUniform1f(timeLocation, 0.0F);
            GLES20.glDisableVertexAttribArray(positionAttribute);
            GLES20.glDisableVertexAttribArray(texCoordAttribute);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
        } catch (Exception exception) {
            Log.e("GLFilter", "render failed", exception);
            if (frameBuffer != null) {
                frameBuffer.unbindFrameBuffer();
            }
            GLES20.glUseProgram(0);
        }
    }

    /**
     * A Bitmap is uploaded to a new texture. A GLFilter registers this filter in its dependents,
     * so that filter's output reaches this slot when it renders. An Integer is used as an existing
     * texture id. Any input, even of another type, is recorded in inputs.
     */
    public final void bindInput(int key, Object input) {
        if (input instanceof Bitmap) {
            // Only a texture that this method made from a Bitmap is deleted, so ids given as
            // Integers or produced by other filters stay.
            if (inputs.get(key) instanceof Bitmap && textures.get(key) != null) {
                int oldId = (Integer) textures.get(key);
                GLES20.glDeleteTextures(1, new int[]{oldId}, 0);
                pendingTextureIds.remove(oldId);
            }
            int id = ScreenUtils.createTexture((Bitmap) input);
            textures.put(key, id);
        } else if (input instanceof GLFilter) {
            ((GLFilter) input).dependents.put(this, key);
        } else if (input instanceof Integer) {
            textures.put(key, (Integer) input);
        }
        inputs.put(key, input);
    }

    /**
     * Works like bindInput, but Bitmap and Integer inputs also add their texture id to
     * pendingTextureIds, and inputs of other types are not bound at all.
     */
    public final void addInput(int slot, Object input) {
        int textureId;
        if (input instanceof Bitmap) {
            bindInput(slot, input);
            textureId = (Integer) textures.get(slot);
            pendingTextureIds.add(textureId);
        } else if (input instanceof GLFilter) {
            bindInput(slot, input);
        } else if (input instanceof Integer) {
            bindInput(slot, input);
            pendingTextureIds.add((Integer) input);
        }
    }

    public GLFilter(int textureCount) {
        pendingTextureIds = new HashSet();
        // Twenty locations and twenty units cap textureCount at 20.
        textureUnits = new int[20];
        textureUnitIds = Arrays.asList(GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE4, GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7, GLES20.GL_TEXTURE8, GLES20.GL_TEXTURE9,
                GLES20.GL_TEXTURE10, GLES20.GL_TEXTURE11, GLES20.GL_TEXTURE12, GLES20.GL_TEXTURE13, GLES20.GL_TEXTURE14, GLES20.GL_TEXTURE15, GLES20.GL_TEXTURE16, GLES20.GL_TEXTURE17, GLES20.GL_TEXTURE18, GLES20.GL_TEXTURE19);
        // Corners of a full-screen quad in triangle-strip order: top-left, top-right, bottom-left,
        // bottom-right.
        vertexCoords = new float[]{-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f};
        textures = new HashMap();
        inputs = new HashMap();
        dependents = new HashMap();
        this.textureCount = textureCount;
        // GL reads vertex data from direct, native-order buffers; 8 floats of 4 bytes each fill 32
        // bytes.
        FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(this.vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.vertexCoords);
        vertexBuffer = asFloatBuffer;
        // put leaves the position at the end, so it is reset to 0 for GL to read from the first
        // float.
        vertexBuffer.position(0);
        FloatBuffer asFloatBuffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
        texCoordBuffer = asFloatBuffer2;
        texCoordBuffer.position(0);
        FloatBuffer asFloatBuffer3 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        flippedTexCoordBuffer = asFloatBuffer3;
        flippedTexCoordBuffer.position(0);

    }

    /**
     * Pairs the given fragment shader with the shared vertext_shader resource.
     */
    public final void loadFragmentProgram(Context context, int fragmentResId) {
        loadProgram(context, R.raw.vertext_shader, fragmentResId);
    }

    /**
     * Receives the output texture id of a filter that has no dependents.
     */
    public interface OnFinishListener {
        void onFinish(int textureId);
    }
}
