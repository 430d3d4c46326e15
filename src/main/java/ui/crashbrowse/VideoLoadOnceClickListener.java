/*
 * Tab click: an already selected tab is ignored. Otherwise all tabs are reset, this one is
 * selected and recolored, and logs are queried with flags (false, false). VideoLogsCallback then
 * shows the result while anrUnresolvedTab is selected.
 */
package ui.crashbrowse;

import com.prilaren.crash.CrashRecorder;
import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class VideoLoadOnceClickListener implements android.view.View.OnClickListener {
    public final CrashBrowseActivity activity;
    public VideoLoadOnceClickListener(CrashBrowseActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        if (v.isSelected()) return;
        CrashBrowseActivity.resetTabs(activity);
        v.setSelected(true);
        activity.updateTabColors();
        CrashRecorder.getInstance().queryLogs(new VideoLogsCallback(activity), false, false);
    }
}
