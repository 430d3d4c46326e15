/*
 * Reacts to actions in the log list. A resolve toggle reloads the list with flags (false, true) if
 * unresolvedTab is selected or (false, false) if anrUnresolvedTab is, and an item click opens the
 * log dialog.
 */
package ui.crashbrowse;

import com.prilaren.crash.CrashRecorder;
import com.prilaren.crash.FlushTask;
import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.crash.adapter.CrashLogAdapter;
import com.prilaren.crash.bean.CrashLog;

public final class VideoLogAdapterListener implements CrashLogAdapter.OnCrashLogActionListener {
    public final CrashBrowseActivity activity;
    public VideoLogAdapterListener(CrashBrowseActivity activity) { this.activity = activity; }

    @Override
    public void onResolveToggled() {
        if (activity.unresolvedTab.isSelected()) {
            CrashRecorder.getInstance().queryLogs(new VideoLogsCallback2(activity), false, true);
        } else if (activity.anrUnresolvedTab.isSelected()) {
            CrashRecorder.getInstance().queryLogs(new VideoLogsCallback(activity), false, false);
        }
        // Runs whichever tab is selected, even when neither is, so a FlushTask is queued on the
        // recorder's executor on every toggle.
        CrashRecorder recorder = CrashRecorder.getInstance();
        recorder.executor.execute(new FlushTask(recorder));
    }

    @Override
    public void onItemClicked(CrashLog crashLog) {
        // One dialog is created lazily and then reused. crashLog is set before show() because
        // CrashLogDialog.onStart reads it to fill in the text.
        if (activity.dialog == null) {
            activity.dialog = new CrashLogDialog(activity);
        }
        activity.dialog.crashLog = crashLog;
        activity.dialog.show();
    }
}
