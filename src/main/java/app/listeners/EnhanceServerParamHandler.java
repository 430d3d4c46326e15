package app.listeners;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import history.HistoryEntry;
import app.util3.ThreadUtil;

/**
 * Applies a server parameter from a history entry to the project being edited.
 */
public final class EnhanceServerParamHandler {

    public final EnhanceEditActivity activity;

    public EnhanceServerParamHandler(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Apply the primary parameter of a history entry.
     *
     * @param o the loaded item (a {@link HistoryEntry}).
     */
    public final void applyPrimaryParam(Object o) {
        HistoryEntry historyEntry = (HistoryEntry) o;
        // Status 1 applies the parameter and starts enhancing at once. Any other status hands the
        // entry to a background task.
        if (historyEntry.status == 1) {
            Project project = activity.curProject;
            // Without a custom server project, the main project receives the parameter.
            if (project != null) {
                project.serverParam = historyEntry.primaryParam;
            } else {
                activity.project.serverParam = historyEntry.primaryParam;
            }
            activity.applyParam(activity.getEditParam(activity.currentMode));
        } else {
            ThreadUtil.runInBackground(new androidx.core.content.res.a_2(this, historyEntry, 12));
        }
    }

    /**
     * Apply the secondary parameter of a history entry.
     *
     * @param o the loaded item (a {@link HistoryEntry}).
     */
    public final void applySecondaryParam(Object o) {
        HistoryEntry historyEntry = (HistoryEntry) o;
        // This follows the same flow as applyPrimaryParam, but uses secondaryParam.
        if (historyEntry.status == 1) {
            Project project = activity.curProject;
            if (project != null) {
                project.serverParam = historyEntry.secondaryParam;
            } else {
                activity.project.serverParam = historyEntry.secondaryParam;
            }
            activity.applyParam(activity.getEditParam(activity.currentMode));
        } else {
            ThreadUtil.runInBackground(new com.applovin.exoplayer2.b.c0_2(this, historyEntry, 12));
        }
    }
}
