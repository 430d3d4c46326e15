/*
 * Tab click: an already selected tab is ignored. Otherwise all tabs are reset, this one is
 * selected and recolored, and logs are queried with flags (true, false). AudioLogsCallback then
 * shows the result while anrResolvedTab is selected.
 */
package ui.crashbrowse;

import com.prilaren.crash.CrashRecorder;
import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class AudioLoadOnceClickListener implements android.view.View.OnClickListener {
    public final CrashBrowseActivity activity;
    public AudioLoadOnceClickListener(CrashBrowseActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        if (v.isSelected()) return;
        CrashBrowseActivity.resetTabs(activity);
        v.setSelected(true);
        activity.updateTabColors();
        CrashRecorder.getInstance().queryLogs(new AudioLogsCallback(activity), true, false);
    }
}
