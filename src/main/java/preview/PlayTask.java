/*
 * Runs one tick of a playback run, scheduled at a fixed rate on the controller's "Pre Event"
 * executor. It shares two single-element arrays with startPlay: the future holder, used to detect
 * cancellation and to stop itself, and the first-tick flag. Each tick works out the elapsed
 * position, renders that frame and notifies listeners. The first tick also starts audio and stamps
 * the start time. Once the elapsed time passes the range length, the tick cancels itself, seeks to
 * the end, and counts down the remaining loops.
 */
package preview;

import android.util.Log;

import app.cut.callback.MultiTaskRunnable;
import app.enhance.dialog.TaskRunnable;
import app.listeners.DeferredUiTask;
import app.video.export.SwitchTask;
import app.video.player.TaskRunnable2;
import com.applovin.exoplayer2.m.r_2;

import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

public final class PlayTask implements Runnable {
  public final PreviewController controller;
  /**
   * Filled by startPlay only after scheduleAtFixedRate returns, which is why run checks it for
   * null.
   */
  public final ScheduledFuture[] futures;
  /**
   * Index 0 is true until the first full tick finishes, and is cleared at the end of run.
   */
  public final boolean[] flags;
  public final long duration;
  public final long startPosition;
  public final boolean silent;
  public final long endPosition;
  public PlayTask(PreviewController obj,ScheduledFuture[] fu, boolean[] fla, long longNum, long start, boolean t, long end) {
    this.controller=obj;
    this.futures=fu;
    this.flags=fla;
    this.duration=longNum;
    this.startPosition=start;
    this.silent=t;
    this.endPosition=end;
  }
  @Override
  public final void run() {
    Objects.requireNonNull(controller);
    try {
      Thread.sleep(1L);
    } catch (InterruptedException e) {
      Log.e("PreviewController", "play: ", e);
    }
    if (futures[0] == null) {
      // The holder is not filled yet; the next tick runs the first-tick work.
      return;
    }
    if (futures[0].isCancelled()) {
      Log.e("PreviewController", "play: canceled");
      return;
    }
    long now = System.currentTimeMillis();
    // flags[0] marks the first tick of this playback run
    long playedDuration = flags[0] ? 0 : (now - controller.lastFrameTime) * 1000;
    boolean isEnd = playedDuration > duration;
    // Clamps to the range end: in the example above, position becomes startPosition + 30000.
    controller.position = startPosition + (isEnd ? duration : playedDuration);
    System.currentTimeMillis();
    if (flags[0]) {
      controller.glCore.post(new TaskRunnable2(controller,startPosition,4));
    }
    // Blocks until the GL thread has run everything queued so far, including the first-tick task
    // posted just above, before the render request is sent.
    controller.waitRenderThread();
    controller.requestRender(controller.position, true, true);
    if (flags[0]) {
      // On the first tick, waits again so the first frame is drawn before audio starts and the
      // clock is stamped.
      controller.waitRenderThread();
    }
    long oldPosition = controller.position;
    if (flags[0]) {
      if (!silent) {
        controller.playExecutor.execute(
            new r_2(controller,startPosition,futures,2));
      }
      for (PreviewController.PreviewListener listener : controller.listeners) {
        listener.getNotifyHandler().post(new TaskRunnable(listener,19));
      }
      // Only set on the first tick, so every later tick measures elapsed time from when the first
      // frame was shown.
      controller.lastFrameTime = System.currentTimeMillis();
    }
    if (!futures[0].isCancelled()) {
      for (PreviewController.PreviewListener listener : controller.listeners) {
        listener.getNotifyHandler().post(
                new MultiTaskRunnable(listener,oldPosition,6));
      }
    } else {
      Log.e("PreviewController", "play: not notify progressChanged if paused");
    }
    if (isEnd && !futures[0].isCancelled()) {
      // Passing false lets the current tick finish rather than interrupting it.
      futures[0].cancel(false);
      controller.seekTo(controller.position);
      for (PreviewController.PreviewListener listener : controller.listeners) {
        listener.getNotifyHandler().post(new SwitchTask(listener,29));
      }
      synchronized (controller.lock) {
        // Counts down the remaining loops, and a value of 1 is collapsed to 0. With loopCount 3,
        // this becomes 2, which is above 1, so a replay is posted after loopDelay. Starting from
        // 2, it drops to 1 and then to 0, so nothing is posted. Starting from 0, it becomes -1,
        // and nothing is posted either.
        controller.loopCount--;
        if (controller.loopCount == 1) {
          controller.loopCount = 0;
        }
        // Replays are only scheduled for a positive range length.
        if (endPosition > startPosition) {
          if (controller.loopCount > 1) {
            controller.handler.postDelayed(
                new DeferredUiTask(controller,silent,5),
                controller.loopDelay);
          }
        }
      }
    }
    flags[0] = false;
  }
}
