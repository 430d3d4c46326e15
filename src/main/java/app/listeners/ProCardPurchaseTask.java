/*
 * Finishes a video export on behalf of an ExportProgressListener. It first releases any leftover
 * task. On success (errCode 1000) it reports success and, if requested, charges pro cards by clip
 * length; on failure it refunds cards when needsRetry is set. Either way, the process dialog is
 * dismissed while the activity is alive.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import app.export.EndCause;

public final class ProCardPurchaseTask implements Runnable {

    public final boolean needsRetry;
    public final EndCause result;
    public final ExportProgressListener page;
    public final boolean useProCards;

    public ProCardPurchaseTask(ExportProgressListener pageArg,
            EndCause errInfoArg, boolean useProCardsArg,
            boolean needsRetryArg) {
        page = pageArg;
        result = errInfoArg;
        useProCards = useProCardsArg;
        needsRetry = needsRetryArg;
    }

    @Override
    public final void run() {
        EndCause result = this.result;
        // The leftover task is released even when the activity is finishing.
        if (page.activity.unusedTask != null) {
            page.activity.unusedTask.release();
            page.activity.unusedTask = null;
        }
        if (!page.activity.isFinishing() && !page.activity.isDestroyed()) {
            if (result.errCode == 1000) {
                page.activity.onExportSuccess();
                if (useProCards) {
                    EnhanceVideoActivity activity = page.activity;
                    long duration = activity.endTime - activity.startTime;
                    // endTime and startTime are in microseconds. A 65 s clip gives 65 / 30 = 2
                    // with remainder 5, so 3 cards; a clip under one second gives 0, which is
                    // raised to 1.
                    long seconds = duration / 1000000L;
                    // one card per started 30 units, at least one
                    long cardCount = seconds / 30L;
                    if (seconds % 30L > 0) {
                        ++cardCount;
                    }
                    cardCount = Math.max(1, cardCount);
                    ProCardPurchaseManager.getInstance()
                            .consumeTimes((int) cardCount);
                    // The charge is recorded on both the activity and the project, and then the
                    // visible count is refreshed.
                    activity.usedProCards = true;
                    activity.projectVideoEnhance.useProCards = true;
                    activity.refreshProCardCount();
                }
            } else if (needsRetry) {
                page.activity.refundProCards();
            }
            EnhanceVideoActivity.getVideoProcessDialog(page.activity).dismiss();
        }
    }
}
