/*
 * Receives a version list through the result callback and passes it, wrapped in a
 * CallbackVersionUpdateTask, to the activity held by the VersionFilterCallback so its adapter is
 * updated on the UI thread.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.ResultCallback;
import com.prilaren.googleanalysis.debug.activity.VersionFilterCallback;

import java.util.List;

public final class ActivityVersionResultHandler implements ResultCallback {
    public final VersionFilterCallback holder;

    public ActivityVersionResultHandler(VersionFilterCallback holder) {
        this.holder = holder;
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object result) {
        List<String> versions = (List<String>) (result);
        this.holder.activity.runOnUiThread(new CallbackVersionUpdateTask(this, versions));
    }
}
