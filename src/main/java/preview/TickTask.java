/*
 * Runs one of two follow-up steps on the "Pre Event" executor, chosen by mode. Mode 0, queued by
 * stopPlay, posts a stop notification to each listener and renders the current position as not
 * playing. Any other mode re-queues a pending refresh, unless the controller has been released.
 */
package preview;

import app.dispatch4.TaskRunnable;

public final class TickTask implements Runnable {
  public final int mode;
  public final PreviewController controller;
  public TickTask(PreviewController obj,int type) {
    this.mode =type;
    this.controller = obj;
  }
  @Override
  public final void run() {
    switch(mode){
      case 0:{
        for (PreviewController.PreviewListener listener : controller.listeners) {
          listener.getNotifyHandler().post(new TaskRunnable(listener,24));
        }
        // Rendering with playing false leaves the preview on the frame where playback stopped.
        controller.requestRender(controller.position,false,true);
      }break;
      default:{
        // Checked because release nulls the executor.
        if (!controller.released) {
          controller.executor.execute(new RefreshTask(controller,1));
        }
      }break;
    }
  }
}
