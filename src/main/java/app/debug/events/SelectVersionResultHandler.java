/*
 * Receives a version list as a result callback and posts a VersionOptionUpdateTask to the select
 * activity's UI thread, where the version adapter is updated.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.ResultCallback;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import java.util.List;

public final class SelectVersionResultHandler implements ResultCallback {
    public final EventSelectActivity activity;

    public SelectVersionResultHandler(EventSelectActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object result) {
        List<String> versions = (List<String>) (result);
        this.activity.runOnUiThread(new VersionOptionUpdateTask(this, versions));
    }
}
