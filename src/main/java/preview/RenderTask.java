/*
 * Draws the frame at a given time into the preview's window surface on the GL thread. It is
 * delivered there as a handler message by requestRender. Any failure is logged, and the offscreen
 * surface is restored.
 */
package preview;

import android.util.Log;

import java.util.Objects;

import frame.BufferFrame;

public final class RenderTask implements Runnable {
  public final PreviewController controller;
  public final long time;
  public final boolean flag;

  public RenderTask(PreviewController controller, long time, boolean flag) {
    this.controller = controller;
    this.time = time;
    this.flag = flag;
  }

  @Override
  public final void run() {
    try {
      // With no surface or render target, such as after releaseSurface, the frame is skipped
      // silently.
      if (controller.surface == null) {
        return;
      }
      if (controller.eglSurface == null || controller.renderTarget == null) {
        return;
      }
      controller.glRenderer.makeCurrent(controller.eglSurface);
      controller.initRenderEngine();
      BufferFrame target = controller.renderTarget;
      Objects.requireNonNull(target);
      // A zero size throws, and the catch below handles it like any other render failure.
      if (controller.surfaceWidth == 0 || controller.surfaceHeight == 0) {
        throw new RuntimeException("???");
      }
      // The current size is copied onto the target every frame, so a resize only needs new width
      // and height values.
      target.width = controller.surfaceWidth;
      target.height = controller.surfaceHeight;
      controller.renderEngine.renderFrame(controller.renderTarget, time);
    } catch (Throwable error) {
      Log.e("PreviewController", "requestRenderToPreview: ", error);
      try {
        // Restores the offscreen surface so the GL context is left current on a valid surface
        // after a failure.
        controller.glRenderer.makeCurrent(controller.glEglSurface);
      } catch (Throwable secondary) {
        Log.e("PreviewController", "requestRenderToPreview: ", secondary);
      }
    }
  }
}
