/*
 * A render stage that, while dirty is set, draws its input into a texture taken from the
 * renderer's frame pool and keeps it as cachedTexture. Whether dirty is set or not, the input is
 * passed on with one more reference. While dirty holds and a cached texture exists,
 * GlRenderer.draw feeds cachedTexture to postStage instead of running the stages.
 */
package app.render;

import filter.FilterRunner;
import gl.texture.GlTexture;
import gl.texture.TexturePool;
import gl.texture.TextureRenderer;

public final class CachedStage extends RenderStage {
  public FilterRunner cache;
  public boolean dirty;
  public TexturePool.PooledTexture cachedTexture;
  public TextureRenderer fboPool;

  public CachedStage(RenderTarget renderer) {
    super(renderer);
    cache = new FilterRunner();
    // The renderer must be a GlRenderer whose framePool is already set. GlRenderer.initialize
    // creates the pool before it constructs this stage.
    fboPool = ((GlRenderer) renderer).framePool;
  }

  @Override
  public final GlTexture process(GlTexture input, int textureWidth, int textureHeight) {
    // render the input into a fresh cached texture
    if (dirty) {
      // The previous cached texture is freed first, so each redraw holds at most one pooled
      // texture.
      releaseCached();
      GlTexture fbo = fboPool.obtain(textureWidth, textureHeight);
      cachedTexture = (TexturePool.PooledTexture) fbo;
      fboPool.bind(fbo);
      cache.run(input.textureId, null, null);
      fboPool.unbind();
    }

    // The extra retain is what the draw loop checks for when a stage returns its own input.
    input.retain();
    return input;
  }

  @Override
  public final void release() {
    releaseCached();
    if (cache != null) {
      cache.release();
      cache = null;
    }
  }

  public final void releaseCached() {
    if (cachedTexture != null) {
      cachedTexture.release();
      cachedTexture = null;
    }
  }
}
