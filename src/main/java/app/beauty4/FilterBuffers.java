/*
 * Groups a saturation, a contrast and an exposure filter with a framePool reference; it holds no
 * logic of its own.
 */
package app.beauty4;

import app.filter.ContrastFilter;
import app.filter.ExposureFilter;
import app.filter.SaturationFilter;
import gl.texture.TextureRenderer;

public final class FilterBuffers {
   public final SaturationFilter textureBuffer = new SaturationFilter();
   public final ContrastFilter indexBuffer = new ContrastFilter();
   public final ExposureFilter vertexBuffer = new ExposureFilter();
   public TextureRenderer framePool;
}
