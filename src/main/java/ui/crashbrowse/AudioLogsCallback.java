/*
 * Receives the result of a (true, false) log query, casts it to a List and posts an
 * AudioLogsUpdater, so the view change runs on the UI thread.
 */
package ui.crashbrowse;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class AudioLogsCallback implements com.prilaren.crash.CrashResultCallback {
    public final CrashBrowseActivity activity; public AudioLogsCallback(CrashBrowseActivity activity) { this.activity = activity; }
    @Override public void onResult(Object result) { java.util.List logs = (java.util.List) result; activity.runOnUiThread(new AudioLogsUpdater(this, logs)); }
}
