/*
 * Applies the versions found by a SearchClickListener search to the select activity's version
 * adapter on the UI thread, skipping the update when that adapter is null.
 */
package app.debug.events;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import java.util.List;

public final class FilterVersionUpdateTask implements Runnable {

    public final SearchClickListener holder;
    public final List<String> versions;

    public FilterVersionUpdateTask(SearchClickListener holder, List<String> versions) {
        this.holder = holder;
        this.versions = versions;
    }

    @Override
    public void run() {
        EventSelectActivity activity = this.holder.activity;
        if (activity.versionAdapter != null) {
            activity.versionAdapter.setVersions(versions);
        }
    }


}
