/*
 * Runs on the UI thread to hand a version list to the select activity's version adapter, reaching
 * that activity through ActivityVersionResultHandler and its VersionFilterCallback.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import java.util.List;

public final class CallbackVersionUpdateTask implements Runnable {

    public final ActivityVersionResultHandler holder;
    public final List<String> versions;

    public CallbackVersionUpdateTask(ActivityVersionResultHandler holder, List<String> versions) {
        this.holder = holder;
        this.versions = versions;
    }

    @Override
    public void run() {
        EventSelectActivity activity = this.holder.holder.activity;
        // Does nothing while the activity has no adapter.
        if (activity.versionAdapter == null) {
            return;
        }
        activity.versionAdapter.setVersions(versions);
    }
}
