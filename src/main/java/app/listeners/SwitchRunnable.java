/*
 * Runnable that does one of three jobs, chosen by kind. Kind 0 runs a retouch action and may
 * request a frame update. Kind 1 sets a bitmap on a two-input filter. Any other kind delivers
 * sampled frames to a frame sampler's result callback. The owner and payload are untyped, so each
 * branch casts them and relies on the caller pairing them with the right kind.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.RetouchActivity.RetouchActivityCallback;
import com.velnoza.enhancefox.filter.GPUImageTwoInputFilter;

import java.util.List;

import app.cache.FrameSampler;

public final class SwitchRunnable implements Runnable {
   public final int kind;
   public final Object owner;
   public final boolean flag;
   public final Object payload;

   /**
    * This constructor always sets kind 2, for delivering frames from a sampler progress task.
    */
   public SwitchRunnable(FrameSampler.ProgressTask owner, boolean flag, List payload) {
      this.kind = 2;
      this.owner = owner;
      this.flag = flag;
      this.payload = payload;
   }

   /**
    * The general constructor; owner and payload must match the types the chosen kind casts them
    * to.
    */
   public SwitchRunnable(Object owner, Object payload, boolean flag, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.payload = payload;
      this.flag = flag;
   }

   @Override public final void run() {
      switch (this.kind) {
         case 0:
            RetouchActivityCallback retouchCallback = (RetouchActivityCallback) this.owner;
            Runnable action = (Runnable) this.payload;
            boolean refreshTool = this.flag;
            // The action runs first, so the frame update below draws its result.
            action.run();
            if (refreshTool) {
               RetouchActivity retouchActivity = retouchCallback.activity;
               // A frame update is requested with the activity's current main tool only when the
               // flag is set.
               retouchActivity.surfaceView.requestFrameUpdate(retouchActivity.selectMainTool);
            }
            return;
         case 1:
            // The flag is forwarded to setBitmapInternal unchanged.
            GPUImageTwoInputFilter.setBitmapInternal((GPUImageTwoInputFilter) this.owner, (Bitmap) this.payload, this.flag);
            return;
         default:
            FrameSampler.ProgressTask task = (FrameSampler.ProgressTask) this.owner;
            boolean finished = this.flag;
            List frames = (List) this.payload;
            FrameSampler.ResultCallback callback = task.sampler.resultCallback;
            // Both branches call onResultReady with the same frames, so the finished flag does not
            // change what is delivered.
            if (finished) {
               callback.onResultReady(frames);
            } else {
               callback.onResultReady(frames);
            }
      }
   }
}
