/*
 * Base for one step of a render chain. It holds its render target, the view and frame sizes set by
 * resize, and a scaled size derived from them. The default process passes its input on with one
 * more reference, and post queues work through the target's queueRelease.
 */
package app.render;

import android.graphics.RectF;

import androidx.annotation.CallSuper;

import app.asset.GlUtil;
import gl.texture.GlTexture;

public abstract class RenderStage {
  public RenderTarget renderer;
  public int width, height, frameWidth, frameHeight, scaledWidth, scaledHeight;
  /** The face-detection run this stage's frame is for (task.StageTask kind 11 sets it). */
  public int detectRunId;

  public RenderStage(RenderTarget renderer) {
    this.renderer = renderer;
  }

  @CallSuper
  public void resize(int width, int height, int frameWidth, int frameHeight) {
    this.width = width;
    this.height = height;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    // The scaled sizes come from GlUtil.computeFitRect on the frame size and the view's
    // width-to-height ratio, truncated to int.
    RectF fit = GlUtil.computeFitRect(frameWidth, frameHeight, width / (float) height, .01f);
    scaledWidth = (int) fit.width();
    scaledHeight = (int) fit.height();
  }

  /**
   * remember to retain your output texture by yourself
   **/
  public GlTexture process(GlTexture input, int textureWidth, int textureHeight) {
    int textureId = input.textureId;
    // The retain balances the release the draw loop makes when a stage returns its own input.
    input.retain();
    return input;
  }

  @CallSuper
  public void release() {

  }

  public final void post(Runnable runnable) {
    renderer.queueRelease(runnable);
  }
}
