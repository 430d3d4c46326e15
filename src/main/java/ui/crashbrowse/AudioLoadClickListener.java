/*
 * Tab click: an already selected tab is ignored. Otherwise all tabs are reset, this one is
 * selected and recolored, and logs are queried with flags (true, true). AudioLogsCallback2 then
 * shows the result while resolvedTab is selected.
 */
package ui.crashbrowse;

import com.prilaren.crash.CrashRecorder;
import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class AudioLoadClickListener implements android.view.View.OnClickListener {
    public final CrashBrowseActivity activity;
    public AudioLoadClickListener(CrashBrowseActivity activity) { this.activity = activity; }

    @Override
    public void onClick(android.view.View v) {
        if (v.isSelected()) return;
        CrashBrowseActivity.resetTabs(activity);
        v.setSelected(true);
        activity.updateTabColors();
        CrashRecorder.getInstance().queryLogs(new AudioLogsCallback2(activity), true, true);
    }
}
