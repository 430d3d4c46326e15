/*
 * Star-rating listener for the composite editor. On a negative answer it marks a rating as
 * pending, stamps the time and opens the app's market page. A positive answer does nothing.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.CompositeEditActivity;

import app.dialog2.StarRateDialog.StarRateListener;
import app.util3.LanguageUtil;

public final class CompositeRateCallback implements StarRateListener {
   public final CompositeEditActivity activity;

   public CompositeRateCallback(CompositeEditActivity activity) {
      this.activity = activity;
   }

   @Override public final void onNo() {
      CompositeEditActivity activity = this.activity;
      // The pending flag and the timestamp are set before leaving the app, so the activity can
      // read them when it returns.
      activity.ratingPending = true;
      long currentTime = System.currentTimeMillis();
      activity.lastDialogTime = currentTime;
      LanguageUtil.openMarketSafely(this.activity.getPackageName());
   }

   @Override public final void onYes() {}
}
