/*
 * Runs one of two playback-side steps for a PreviewController, chosen by mode. Mode 0, queued on
 * the audio executor at construction, prepares the audio track. Any other mode renders the current
 * position, passing along whether playback is running.
 */
package preview;

import android.util.Log;

import java.util.Objects;

public final class PrepareTask implements Runnable {
  public final int mode;
  public final PreviewController controller;
  public PrepareTask(PreviewController obj,int type) {
    this.mode =type;
    this.controller = obj;
  }

  @Override
  public final void run() {
    switch(mode){
      case 0: {
        Objects.requireNonNull(controller);
        try {
          controller.initAudio();
        } catch (Exception exception) {
          // Failures are logged and not rethrown, which leaves audioTrack null. setMute tolerates
          // a null track.
          Log.e("PreviewController", "init: ",exception );
        }
      }break;
      default:{
        controller.requestRender(controller.position,
            controller.onPlayEnd(),
            true);
      }break;
    }
  }
}
