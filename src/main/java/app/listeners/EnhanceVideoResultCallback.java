/*
 * Frame-sampler callback for the video enhance screen. It moves each batch of sampled thumbnails
 * off the calling thread by handing the frames, the thumbnail manager and the sampler to a
 * background task.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

import java.util.List;

import app.cache.FrameSampler;
import app.cache.Thumb;
import app.cache.ThumbManager;
import util.ThreadHelper;

public final class EnhanceVideoResultCallback implements FrameSampler.ResultCallback {
   public final EnhanceVideoActivity activity;
   public final ThumbManager source;
   public final FrameSampler listener;

   public EnhanceVideoResultCallback(EnhanceVideoActivity activity, ThumbManager source, FrameSampler listener) {
      this.activity = activity;
      this.source = source;
      this.listener = listener;
   }

   @Override public final void onResultReady(final List<Thumb> frames) {
      ThumbManager source = this.source;
      FrameSampler listener = this.listener;
      // The frames list is passed on as it is, so the background task sees whatever the sampler
      // delivered.
      ThreadHelper.runInBackground(new com.applovin.exoplayer2.h.f0_2(this, frames, source, listener, 2));
   }
}
