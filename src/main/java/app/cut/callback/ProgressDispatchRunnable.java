/*
 * Posted by CutExportListener to deliver one progress update on the UI thread. It logs the current
 * and total values and passes the fraction elapsed over total to the consumer, unless the activity
 * is finishing or destroyed.
 */
package app.cut.callback;

import android.util.Log;

import androidx.core.util.Consumer;

// Runnable reporting export progress while the activity is still alive.
public final class ProgressDispatchRunnable implements Runnable {
    public final CutExportListener owner;
    public final long elapsedUs;
    public final long totalUs;
    public final Consumer callback;

    @Override
    public final void run() {
        CutExportListener cut = owner;
        long cur = elapsedUs;
        long total = totalUs;
        Consumer consumer = callback;
        if (!cut.activity.isFinishing() && !cut.activity.isDestroyed()) {
            Log.e("CutActivity",
                    androidx.appcompat.graphics.drawable.GeneralHelpers.startBuilder("onProgressed  curUs: ", cur, "  ").append(total).toString());
            // The fraction is computed in float: 2,500,000 of 10,000,000 gives 0.25, and a total
            // of 0 yields infinity or NaN.
            consumer.accept((cur * 1.0f) / total);
        }
    }

    public ProgressDispatchRunnable(CutExportListener outer, long cur, long total, Consumer consumer) {
        this.owner = outer;
        this.elapsedUs = cur;
        this.totalUs = total;
        this.callback = consumer;
    }
}
