/*
 * Base for the bokeh passes: each subclass compiles one fragment shader, read from shader/refocus
 * through AssetLoader, against a shared pass-through vertex shader, and draws a quad. init
 * compiles the program and calls the overridable findLocations, which subclasses extend to fill
 * textureUnitLocs. draw binds buffers, matrices and textures, calls the onPreDraw hook for
 * subclass uniforms, then issues the draw. Every method makes GL calls and needs a current GL
 * context on the calling thread.
 */
package app.bokeh;

import android.opengl.GLES20;
import android.util.Log;

import app.gl.GlMatrices;
import app.util2.AssetLoader;

/**
 * 散景特效的filter
 *
 */
public class BokehBaseFilter
  {
    /**
     * -1 marks no program; release resets to it, so a second release skips glDeleteProgram.
     */
    public int program = -1;
    public int positionAttr;
    public int texCoordAttr;
    public int textureMatrixLoc;
    public int vertexMatrixLoc;
    /**
     * Sampler uniform locations in the order draw binds texture units; filled by subclasses in
     * findLocations.
     */
    public int[] textureUnitLocs;

    public final void init(String fragmentShader)
      {
        // The vertex stage transforms aPosition by vertexMatrix and maps aTexCoord through
        // textureMatrix into textureCoordinate for the fragment shader.
        program = GlMatrices.createProgram("precision highp float;\nattribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * aPosition;\n    textureCoordinate = (textureMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;}",
                fragmentShader);
        findLocations();
      }

    public void findLocations()
      {
        this.positionAttr = GLES20.glGetAttribLocation(this.program, "aPosition");
        this.texCoordAttr = GLES20.glGetAttribLocation(this.program, "aTexCoord");
        this.textureMatrixLoc = GLES20.glGetUniformLocation(this.program, "textureMatrix");
        this.vertexMatrixLoc = GLES20.glGetUniformLocation(this.program, "vertexMatrix");
      }

    public final void release()
      {
        if (this.program != -1)
          {
            GLES20.glDeleteProgram(this.program);
            this.program = -1;
          }
      }

    public void onPreDraw()
      {

      }

    /**
     * Looked up by name on each call and applied to the program in use, which is why subclasses
     * call it from onPreDraw; a negative location means the program has no active uniform of that
     * name, so the value is logged and dropped.
     */
    public final void setFloat(String name, float value)
      {
        int loc = GLES20.glGetUniformLocation(this.program, name);
        if (loc < 0)
          {
            Log.e("BokehBaseFilter", "setFloat: can't find loc: " + name + " " + getClass().getSimpleName());
            return;
          }
        GLES20.glUniform1f(loc, value);
      }

    public final void setVec2(String name, float x, float y)
      {
        int loc = GLES20.glGetUniformLocation(this.program, name);
        if (loc < 0)
          {
            Log.e("BokehBaseFilter", "setFloat2: can't find loc: " + name + " " + getClass().getSimpleName());
            return;
          }
        GLES20.glUniform2f(loc, x, y);
      }

    public final String loadShader(String fileName)
      {
        return AssetLoader.instance.loadText("shader/refocus/" + fileName);
      }

    public final void draw(int[] textures)
      {
        GLES20.glUseProgram(this.program);
        GLES20.glVertexAttribPointer(this.positionAttr, 2, GLES20.GL_FLOAT, false, 0, GlMatrices.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionAttr);
        GLES20.glVertexAttribPointer(this.texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, GlMatrices.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttr);
        GLES20.glUniformMatrix4fv(this.vertexMatrixLoc, 1, false, GlMatrices.defaultMatrix, 0);
        GLES20.glUniformMatrix4fv(this.textureMatrixLoc, 1, false, GlMatrices.defaultMatrix, 0);
        // Runs after glUseProgram, so the subclass's glUniform calls reach this program.
        onPreDraw();
        // Texture i goes to unit GL_TEXTURE0 + i and its sampler is set to i; textures must be no
        // longer than textureUnitLocs and must follow the subclass's sampler order.
        for (int i = 0; i < textures.length; i++)
          {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(textureUnitLocs[i], i);
          }
        // As a strip, 4 vertices draw one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttr);
        GLES20.glDisableVertexAttribArray(this.texCoordAttr);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
      }
  }
