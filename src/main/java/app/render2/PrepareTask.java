/*
 * Prepares the owner's decoder on the player thread and retries once in mode 2 if mode 1 fails.
 * Success reports playState to completionListener. A final failure sets released, after which
 * SeekTask ignores seeks.
 */
package app.render2;

import listener.StateListener;

public final class PrepareTask implements Runnable {
  public final GlVideoPlayer owner;
  public final int mode;

  /**
   * Passed on to prepareDecoder as its looping flag.
   */
  public final boolean retry;
  public final String path;

  public PrepareTask(GlVideoPlayer owner, int mode, boolean retry, String path) {
    this.owner = owner;
    this.mode = mode;
    this.retry = retry;
    this.path = path;
  }

  @Override
  public final void run() {
    GlVideoPlayer owner = this.owner;
    int type = this.mode;
    boolean retry = this.retry;
    String filePath = path;

    StateListener scheduler;
    if (!owner.prepareDecoder(type, retry, filePath)) {
      owner.releaseDecoder();
      // mode 1 falls back to mode 2
      if (type == 1) {
        if (!owner.prepareDecoder(2, retry, filePath)) {
          owner.releaseDecoder();
          owner.released = true;
        } else {
          if ((scheduler = owner.completionListener) != null) {
            // playState is 2 here, so the listener learns the fallback mode.
            scheduler.onState(owner.playState);
          }
        }
      } else {
        owner.released = true;
      }
    } else {
      if ((scheduler = owner.completionListener) != null) {
        scheduler.onState(owner.playState);
      }
    }
  }
}
