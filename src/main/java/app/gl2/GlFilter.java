/*
 * Compiles one full-screen-quad shader pass on the current GL context and draws an input texture
 * through it, either to the bound target or into its own frame buffer. The constructor picks a
 * vertex shader by mode, links it with the given fragment shader, and looks up every attribute and
 * uniform by name before calling onInit. Callers set the public fields (size, time, matrices,
 * parameter arrays, extra texture ids) and then call renderFrame, renderFrameWithExtras or
 * renderToTexture. Each draw runs queued runOnDraw tasks, uploads uniforms, binds texture units 0
 * to 4, draws a four-vertex triangle strip and unbinds. Every GL call acts on whatever context is
 * current, so construction and drawing must happen on a thread that has one.
 */
package app.gl2;

import android.opengl.GLES20;

import com.velnoza.enhancefox.filter.GLFrameBuffer;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util3.GlUtils;

public class GlFilter {
    /**
     * Program handle from GlUtils.createProgram; it stays 0 when the constructor had no vertex
     * shader source (a mode other than 0 or 1), and so do all the location fields below.
     */
    public int program;
    /**
     * Off-screen target used only by renderToTexture; it is bound at width by height on every
     * call.
     */
    public GLFrameBuffer frameBuffer;

    /**
     * Uniform locations are -1 when the shader lacks the name, and most uploads are skipped on -1.
     */
    public int sizeUniform;
    public int uvMatUniform;
    public int colorsUniform;
    public int timeUniform;
    public int totalTimeUniform;

    public int vertexMatrixUniform;
    public int textureParams1Uniform;
    public int textureParams2Uniform;
    public int textureParams3Uniform;
    public int textureParams4Uniform;
    public int textureParams5Uniform;

    public int textureMatrixUniform;
    public int inputTextureUniform;
    public int inputTexture2Uniform;
    public int inputTexture3Uniform;
    public int inputTexture4Uniform;
    public int inputTexture5Uniform;
    public int positionAttrib;
    public int texCoordAttrib;

    /**
     * Texture ids for units 1 to 4; -1 means nothing is bound there, though the matching sampler
     * is still pointed at that unit.
     */
    public int textureId2 = -1;
    public int textureId3 = -1;
    public int textureId4 = -1;
    public int textureId5 = -1;

    /**
     * Uploaded as float arrays with the whole array length as the count; a null array is not
     * uploaded. They are filled by slot number through setTextureParams.
     */
    public float[] textureParams1;
    public float[] textureParams2;
    public float[] textureParams3;
    public float[] textureParams4;
    public float[] textureParams5;
    public float[] colors;
    /**
     * A matrix that is null at draw time is replaced by GlUtils.DEFAULT_MATRIX and keeps that
     * value afterwards.
     */
    public float[] vertexMatrix = GlUtils.createMatrix();
    public float[] textureMatrix = GlUtils.createMatrix();

    /**
     * Pixel size used for the viewport and the frame buffer and sent as u_Size; both start at 0,
     * so they must be set before drawing.
     */
    public int width;
    public int height;

    /**
     * Sent unchanged to u_Time and u_TotalTime; VideoTextureView2 fills totalTime with the media
     * duration divided by 1,000,000.
     */
    public float time;
    public float totalTime;
    /**
     * Each task is removed and then run once, in order, on the next draw, after glUseProgram, so
     * it can set uniforms on this program.
     */
    public final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    public String vertexShaderSource;
    public String fragmentShaderSource;
    /**
     * Raw list of boxed slot numbers that renderFrameWithExtras fills with texture ids, in the
     * order they were added; duplicates are kept.
     */
    public ArrayList extraTextureIndices = new ArrayList<>();
    /**
     * Set during template setup when a shader texture comes from a video; it is not read in this
     * class.
     */
    public boolean hasVideoTexture = false;

    /**
     * Called at the end of the constructor, and only when a program was built; subclasses look up
     * extra locations here.
     */
    public void onInit() {
    }

    /**
     * Called last in applyUniforms, while the program is in use, for subclass uniforms.
     */
    public void applyExtraUniforms() {
    }

    public GlFilter(String fragmentShader, int i) {
        // mode 0 flips the texture coordinates vertically, mode 1 uses them as they are
        if (i == 0) {
            this.vertexShaderSource = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = vec2(inputTextureCoordinate.x,1.-inputTextureCoordinate.y);\n}";
        } else if (i == 1) {
            this.vertexShaderSource = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}";
        }
        this.fragmentShaderSource = fragmentShader;
        this.frameBuffer = new GLFrameBuffer();
        String str = this.vertexShaderSource;
        // Without both sources no program is built and onInit is not called.
        if (str != null && this.fragmentShaderSource != null) {
            int program = GlUtils.createProgram(str, this.fragmentShaderSource);
            this.program = program;
            // Attribute locations are -1 when the shader lacks the name.
            this.positionAttrib = GLES20.glGetAttribLocation(program, "position");
            this.texCoordAttrib = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
            this.vertexMatrixUniform = GLES20.glGetUniformLocation(this.program, "uVertexMatrix");
            this.textureMatrixUniform = GLES20.glGetUniformLocation(this.program, "uTextureMatrix");
            this.inputTextureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
            this.inputTexture2Uniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
            this.inputTexture3Uniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture3");
            this.inputTexture4Uniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture4");
            this.inputTexture5Uniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture5");
            this.textureParams1Uniform = GLES20.glGetUniformLocation(this.program, "u_TextureParams1");
            this.textureParams2Uniform = GLES20.glGetUniformLocation(this.program, "u_TextureParams2");
            this.textureParams3Uniform = GLES20.glGetUniformLocation(this.program, "u_TextureParams3");
            this.textureParams4Uniform = GLES20.glGetUniformLocation(this.program, "u_TextureParams4");
            this.textureParams5Uniform = GLES20.glGetUniformLocation(this.program, "u_TextureParams5");
            this.colorsUniform = GLES20.glGetUniformLocation(this.program, "u_Colors");
            this.sizeUniform = GLES20.glGetUniformLocation(this.program, "u_Size");
            this.timeUniform = GLES20.glGetUniformLocation(this.program, "u_Time");
            this.totalTimeUniform = GLES20.glGetUniformLocation(this.program, "u_TotalTime");
            this.uvMatUniform = GLES20.glGetUniformLocation(this.program, "u_UVMat");
            onInit();
        }
    }


    /**
     * Maps slots 2 to 5 onto textureId2 to textureId5 and ignores any other slot. For example,
     * setExtraTextureId(7, 3) sets textureId3 to 7, which bindInputTextures then binds on
     * GL_TEXTURE2.
     */
    public final void setExtraTextureId(int i, int i2) {
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 == 5) {
                        this.textureId5 = i;
                        return;
                    }
                    return;
                }
                this.textureId4 = i;
                return;
            }
            this.textureId3 = i;
            return;
        }
        this.textureId2 = i;
    }

    /**
     * Boxes the slot so renderFrameWithExtras can read it back as an Integer.
     */
    public final void addExtraTextureIndex(int i) {
        this.extraTextureIndices.add(Integer.valueOf(i));
    }

    /**
     * Maps slots 1 to 5 onto textureParams1 to textureParams5 and ignores other slots. The array
     * is kept by reference, so later changes to it show in the next upload.
     */
    public final void setTextureParams(float[] fArr, int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            this.textureParams5 = fArr;
                            return;
                        }
                        return;
                    }
                    this.textureParams4 = fArr;
                    return;
                }
                this.textureParams3 = fArr;
                return;
            }
            this.textureParams2 = fArr;
            return;
        }
        this.textureParams1 = fArr;
    }

    /**
     * The given id goes on unit 0 for inputImageTexture, and inputImageTextureN is pointed at unit
     * N-1. glUniform1i affects the program in use, so this must follow glUseProgram. Unit 0 is
     * bound unconditionally, even when the shader has no such sampler.
     */
    public final void bindInputTextures(int i) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
        GLES20.glUniform1i(this.inputTextureUniform, 0);
        if (this.inputTexture2Uniform > -1) {
            GLES20.glUniform1i(this.inputTexture2Uniform, 1);
            if (this.textureId2 != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId2);
            }
        }
        if (this.inputTexture3Uniform > -1) {
            GLES20.glUniform1i(this.inputTexture3Uniform, 2);
            if (this.textureId3 != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId3);
            }
        }
        if (this.inputTexture4Uniform > -1) {
            GLES20.glUniform1i(this.inputTexture4Uniform, 3);
            if (this.textureId4 != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId4);
            }
        }
        if (this.inputTexture5Uniform > -1) {
            GLES20.glUniform1i(this.inputTexture5Uniform, 4);
            if (this.textureId5 != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId5);
            }
        }
    }

    /**
     * Must run with this program in use, because glUniform calls target the current program. The
     * two matrices are uploaded without a location check; GL ignores location -1.
     */
    public final void applyUniforms() {
        if (this.vertexMatrix == null) {
            this.vertexMatrix = GlUtils.DEFAULT_MATRIX;
        }
        if (this.textureMatrix == null) {
            this.textureMatrix = GlUtils.DEFAULT_MATRIX;
        }
        GLES20.glUniformMatrix4fv(this.vertexMatrixUniform, 1, false, this.vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(this.textureMatrixUniform, 1, false, this.textureMatrix, 0);
        if (this.textureParams1Uniform > -1) {
            float[] fArr = this.textureParams1;
            if (fArr != null) {
                GLES20.glUniform1fv(this.textureParams1Uniform, fArr.length, FloatBuffer.wrap(fArr));
            }
        }
        if (this.textureParams2Uniform > -1) {
            float[] fArr2 = this.textureParams2;
            if (fArr2 != null) {
                GLES20.glUniform1fv(this.textureParams2Uniform, fArr2.length, FloatBuffer.wrap(fArr2));
            }
        }
        if (this.textureParams3Uniform > -1) {
            float[] fArr3 = this.textureParams3;
            if (fArr3 != null) {
                GLES20.glUniform1fv(this.textureParams3Uniform, fArr3.length, FloatBuffer.wrap(fArr3));
            }
        }
        if (this.textureParams4Uniform > -1) {
            float[] fArr4 = this.textureParams4;
            if (fArr4 != null) {
                GLES20.glUniform1fv(this.textureParams4Uniform, fArr4.length, FloatBuffer.wrap(fArr4));
            }
        }
        if (this.textureParams5Uniform > -1) {
            float[] fArr5 = this.textureParams5;
            if (fArr5 != null) {
                GLES20.glUniform1fv(this.textureParams5Uniform, fArr5.length, FloatBuffer.wrap(fArr5));
            }
        }
        if (this.colorsUniform > -1) {
            float[] fArr6 = this.colors;
            if (fArr6 != null) {
                GLES20.glUniform1fv(this.colorsUniform, fArr6.length, FloatBuffer.wrap(fArr6));
            }
        }
        if (this.sizeUniform > -1) {
            // The integer width and height are sent as floats.
            GLES20.glUniform2f(this.sizeUniform, this.width, this.height);
        }
        int i = this.timeUniform;
        if (i > -1) {
            GLES20.glUniform1f(i, this.time);
        }
        int i2 = this.totalTimeUniform;
        if (i2 > -1) {
            GLES20.glUniform1f(i2, this.totalTime);
        }
        int i3 = this.uvMatUniform;
        if (i3 > -1) {
            // Always the constant pair (0, 1).
            GLES20.glUniform2f(i3, 0.0f, 1.0f);
        }
        applyExtraUniforms();
    }

    /**
     * isFirst selects GlUtils.FRAMEBUFFER_TEXTURE_BUFFER for the texture coordinates instead of
     * GlUtils.TEXTURE_BUFFER; renderToTexture passes true. Both attributes take two floats per
     * vertex for four vertices and are disabled afterwards, so the next filter's attribute setup
     * starts clean.
     */
    public final void drawQuad(boolean isFirst) {
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, GlUtils.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
        if (isFirst) {
            GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, GlUtils.FRAMEBUFFER_TEXTURE_BUFFER);
        } else {
            GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, GlUtils.TEXTURE_BUFFER);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
    }

    /**
     * Clears units 0 to 4 back to texture 0 and leaves unit 4 active.
     */
    public final void unbindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * The clear to transparent black affects whatever frame buffer is bound, which is the default
     * target unless renderToTexture bound its own.
     */
    public final void renderFrame(int i, boolean z) {
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        while (!this.runOnDraw.isEmpty()) {
            this.runOnDraw.removeFirst().run();
        }
        applyUniforms();
        bindInputTextures(i);
        drawQuad(z);
        unbindTextures();
    }

    /**
     * Takes ids from the front of the caller's list, one for each entry in extraTextureIndices
     * while the list still has ids, and the list shrinks as it goes. With indices [2, 3] and list
     * [11, 12, 13], textureId2 becomes 11 and textureId3 becomes 12, and the caller's list is left
     * as [13].
     */
    public final void renderFrameWithExtras(int i, List<Integer> list, boolean z) {
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        while (!this.runOnDraw.isEmpty()) {
            this.runOnDraw.removeFirst().run();
        }
        applyUniforms();
        for (int i2 = 0; i2 < this.extraTextureIndices.size(); i2++) {
            if (!list.isEmpty()) {
                setExtraTextureId(list.remove(0).intValue(), ((Integer) this.extraTextureIndices.get(i2)).intValue());
            }
        }
        // The ids are assigned before binding, so this draw already uses them.
        bindInputTextures(i);
        drawQuad(z);
        unbindTextures();
    }

    /**
     * Renders the input with the frame-buffer texture coordinates into this filter's own buffer
     * and returns the texture attached to that buffer. The texture stays owned by frameBuffer.
     */
    public final int renderToTexture(int i) {
        this.frameBuffer.bindFrameBuffer(this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderFrame(i, true);
        this.frameBuffer.unBindFrameBuffer();
        return this.frameBuffer.getAttachedTexture();
    }
}
