/*
 * Reacts to actions in the log list. A resolve toggle reloads the list with flags (true, true) if
 * resolvedTab is selected or (true, false) if anrResolvedTab is, and an item click opens the log
 * dialog.
 */
package ui.crashbrowse;

import com.prilaren.crash.CrashRecorder;
import com.prilaren.crash.FlushTask;
import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.crash.adapter.CrashLogAdapter;
import com.prilaren.crash.bean.CrashLog;

public final class AudioLogAdapterListener implements CrashLogAdapter.OnCrashLogActionListener {
    public final CrashBrowseActivity activity;
    public AudioLogAdapterListener(CrashBrowseActivity activity) { this.activity = activity; }

    @Override
    public void onResolveToggled() {
        if (activity.resolvedTab.isSelected()) {
            CrashRecorder.getInstance().queryLogs(new AudioLogsCallback2(activity), true, true);
        } else if (activity.anrResolvedTab.isSelected()) {
            CrashRecorder.getInstance().queryLogs(new AudioLogsCallback(activity), true, false);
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
