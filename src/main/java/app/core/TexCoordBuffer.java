/*
 * Builds the four corners of a square centred on a stored point and scales them to fractions of a
 * given width and height. Results go into the shared vertices array, which each call overwrites.
 */
package app.core;

import app.util.ScreenUtils;

public final class TexCoordBuffer {
   public static TexCoordBuffer instance = new TexCoordBuffer();
   public float[] position = new float[2];
   public float[] size;
   public float[] vertices;

   public TexCoordBuffer() {
      size = new float[2];
      vertices = new float[8];
      size[0] = ScreenUtils.dpToPx(50.0F);
      size[1] = ScreenUtils.dpToPx(50.0F);
   }

   public final void computeVertices(int width, int height, boolean flipY, float shaderScale) {
      // Half the side of the square is 50 dp divided by shaderScale; if 50 dp is 150 px and
      // shaderScale is 1.5, the half-side is 100 px.
      float scaledSize = ScreenUtils.dpToPx(50.0F) * 1.0F / shaderScale;

      // Corners are written in the order left-top, left-bottom, right-top, right-bottom, with
      // flipY swapping which y offset counts as top.
      if (flipY) {
         vertices[0] = position[0] - scaledSize;
         vertices[1] = position[1] + scaledSize;
         vertices[2] = position[0] - scaledSize;
         vertices[3] = position[1] - scaledSize;
         vertices[4] = position[0] + scaledSize;
         vertices[5] = position[1] + scaledSize;
         vertices[6] = position[0] + scaledSize;
         vertices[7] = position[1] - scaledSize;
      } else {
         vertices[0] = position[0] - scaledSize;
         vertices[1] = position[1] - scaledSize;
         vertices[2] = position[0] - scaledSize;
         vertices[3] = position[1] + scaledSize;
         vertices[4] = position[0] + scaledSize;
         vertices[5] = position[1] - scaledSize;
         vertices[6] = position[0] + scaledSize;
         vertices[7] = position[1] + scaledSize;
      }

      // Normalize the corners to the given width and height.
      for(int i = 0; i < vertices.length; i += 2) {
         vertices[i] = 1.0F * vertices[i] / (float)width;
         vertices[i + 1] = 1.0F * vertices[i + 1] / (float)height;
      }

   }

   public final void setPosition(float offsetX, float offsetY) {
      position[0] = offsetX;
      position[1] = offsetY;
   }
}
