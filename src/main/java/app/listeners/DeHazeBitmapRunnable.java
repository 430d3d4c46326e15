/*
 * Runnable that installs a dehazed bitmap on the activity. The same bitmap object becomes the
 * activity's processed bitmap, the cache's origin bitmap, the edit view's origin and the filter's
 * source, and then the loading view is hidden.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;

import app.util3.DehazeBitmapCache;

public final class DeHazeBitmapRunnable implements Runnable {
   public final DeHazeActivity activity;
   public final Bitmap bitmap;

   public DeHazeBitmapRunnable(DeHazeActivity activity, Bitmap bitmap) {
      this.activity = activity;
      this.bitmap = bitmap;
   }

   @Override public final void run() {
      Bitmap bitmap = this.bitmap;
      // The activity field is set first because the steps below read the bitmap back from it.
      this.activity.processedBitmap = bitmap;
      DehazeBitmapCache.getInstance().setOriginBitmap(this.activity.processedBitmap);
      this.activity.binding.editView.setOriginBm(this.activity.processedBitmap);
      this.activity.concatFilter.setBitmap(this.activity.processedBitmap, false);
      this.activity.concatFilter.setSubLine(1.0f);
      this.activity.binding.editView.setFilter(this.activity.filterGroup);
      // GONE rather than INVISIBLE, so the loading view no longer takes up layout space once the
      // image is shown.
      this.activity.binding.loadingView.setVisibility(View.GONE);
   }
}
