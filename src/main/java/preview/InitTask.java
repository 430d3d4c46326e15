/*
 * Runs one of two set-up steps for a PreviewController, chosen by mode. Mode 0 runs on the GL
 * thread and builds the frame-buffer pool, then initialises the render engine with it. Any other
 * mode re-enters refresh planning, which must happen on the "Pre Event" executor.
 */
package preview;

import android.util.Log;

import fbo.pool.TexFboPool;

import java.util.Objects;

public final class InitTask implements Runnable {
  public final int mode;
  public final PreviewController controller;
  public InitTask(PreviewController obj,int type) {
    this.mode =type;
    this.controller = obj;
  }

  @Override
  public final void run() {
    switch(mode){
      case 0: {
        Objects.requireNonNull(controller);
        // Must be assigned before initRenderEngine, which passes this pool to the engine's
        // setOutput.
        controller.renderer=new TexFboPool();
        controller.renderer.init();
        try {
          controller.initRenderEngine();
        } catch (Exception exception) {
            Log.e("PreviewController", "init: ",exception );
        }
      }break;
      default:{
        controller.planRefresh();
      }break;
    }
  }
  }
