/*
 * Runnable that reloads the adjust editor from ImageProcessor's shared images, restores touch and
 * the loading indicator, and then signals completion. Its fields are written straight into the
 * activity, so it is meant to run where that activity's views may be touched.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.AdjustEditActivity;

import callbacks.CompleteCallback;
import app.util3.ImageProcessor;

public final class AdjustEditRunnable implements Runnable {
   public final AdjustEditActivity activity;
   public final CompleteCallback callback;

   public AdjustEditRunnable(AdjustEditActivity activity, CompleteCallback callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override public final void run() {
      this.activity.editView.setOriginBm(ImageProcessor.getInstance().getOriginal());
      this.activity.concatFilter.setBitmap(ImageProcessor.getInstance().getOriginal(), false);
      this.activity.editView.setFilter(this.activity.filterGroup);
      Bitmap resultBitmap;
      // With denoise on, the view shows ImageProcessor's temp bitmap, while the origin bitmap and
      // filter source stay the original.
      if (this.activity.projectAdjust.isDeNoise) {
         resultBitmap = ImageProcessor.getInstance().temp;
      } else {
         resultBitmap = ImageProcessor.getInstance().getOriginal();
      }

      this.activity.editView.updateImages(resultBitmap, false, false);
      // Touch is unblocked and the loader hidden only after the images and filter are in place.
      this.activity.touchBlocked = false;
      this.activity.topLoading.setVisibility(View.INVISIBLE);
      AdjustEditActivity.updateContrastMode(this.activity);
      this.activity.resetTexture();
      // The callback is optional: null is skipped, and otherwise it fires last, after
      // resetTexture.
      CompleteCallback callback = this.callback;
      if (callback != null) {
         callback.onComplete();
      }
   }
}
