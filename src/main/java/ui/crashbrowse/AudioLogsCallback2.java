/*
 * Receives the result of a (true, true) log query, casts it to a List and posts an
 * AudioLogsUpdater2, so the view change runs on the UI thread.
 */
package ui.crashbrowse;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class AudioLogsCallback2 implements com.prilaren.crash.CrashResultCallback {
    public final CrashBrowseActivity activity;
    public AudioLogsCallback2(CrashBrowseActivity activity) { this.activity = activity; }

    @Override
    public void onResult(Object result) {
        java.util.List logs = (java.util.List) result;
        activity.runOnUiThread(new AudioLogsUpdater2(this, logs));
    }
}
