/*
 * Builds a GPU filter from an inline vertex shader, which transforms positions by vertexMatrix and
 * texture coordinates by textureMatrix, and a fragment shader loaded by key.
 */
package app.beauty4;

import android.opengl.GLES20;
import app.filter3.GpuFilter;

public final class IntensityFilter extends GpuFilter {
   public int intensityLocation;
   public int sizeLocation;

   public IntensityFilter() {
      super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}", GpuFilter.loadTmpShaderSource("e75c99d908130f687e22c8d19a4bd3f4"), true);
      this.sizeLocation = -1;
      this.intensityLocation = -1;
      // glGetUniformLocation returns -1 for a uniform the linked program lacks, so either field
      // can stay -1.
      this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
      this.intensityLocation = GLES20.glGetUniformLocation(this.programId, "intensity");
   }
}
