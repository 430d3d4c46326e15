/*
 * Runs one of two refresh steps, chosen by mode. Mode 0 runs on the GL thread after a window
 * surface is destroyed and makes the offscreen surface current again. Any other mode marks a
 * refresh as pending and plans it, which must happen on the "Pre Event" executor.
 */
package preview;

public final class RefreshTask implements Runnable {
  public final int mode;
  public final PreviewController controller;
  public RefreshTask(PreviewController obj,int type) {
    this.mode =type;
    this.controller = obj;
  }
  @Override
  public final void run() {
    switch(mode){
      case 0: {
        if (controller.glRenderer != null) {
          controller.glRenderer.makeCurrent(controller.glEglSurface);
        }
      }break;
      default:{
        controller.refreshPending = true;
        controller.planRefresh();
      }break;
    }
  }
}
