/*
 * Receives the result of a (false, false) log query, casts it to a List and posts a
 * VideoLogsUpdater, so the view change runs on the UI thread.
 */
package ui.crashbrowse;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class VideoLogsCallback implements com.prilaren.crash.CrashResultCallback {
    public final CrashBrowseActivity activity;
    public VideoLogsCallback(CrashBrowseActivity activity) { this.activity = activity; }

    @Override public void onResult(Object result) {
        java.util.List logs = (java.util.List) result;
        activity.runOnUiThread(new VideoLogsUpdater(this, logs));
    }
}
