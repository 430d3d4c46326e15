/*
 * Relays export events to the video enhance activity's main thread. Progress is wrapped in an
 * ExportProgressRunnable and passed to runOnUiThread. The end result, with its cause and the two
 * flags, is posted as a ProCardPurchaseTask.
 */
package app.listeners;

import app.export.EndCause;
import app.export.ExportCallback;
import util.ThreadUtil;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.prilaren.vavcomposition.export.ExportParams;

public final class ExportProgressListener implements ExportCallback {
    public final EnhanceVideoActivity activity;
    /**
     * Both flags are fixed at construction and passed unchanged to ProCardPurchaseTask when the
     * export ends.
     */
    public final boolean flagA;
    public final boolean flagB;

    public ExportProgressListener(EnhanceVideoActivity activity, boolean flagA, boolean flagB) {
        this.activity = activity;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final void onProgress(long duration, long processedDuration) {
        activity.runOnUiThread(new ExportProgressRunnable(this, duration, processedDuration, 5));
    }

    @Override
    public final void onEnd(ExportParams exportParams, EndCause endCause) {
        boolean flagA = this.flagA;
        boolean flagB = this.flagB;
        ThreadUtil.postToMain(new ProCardPurchaseTask(this, endCause, flagA, flagB));
    }
}
