/*
 * On the UI thread, passes the versions from SelectVersionResultHandler to the select activity's
 * version adapter, returning early while that adapter is null.
 */
package app.debug.events;

import java.util.List;

public final class VersionOptionUpdateTask implements Runnable {

    public final SelectVersionResultHandler holder;
    public final List<String> versions;

    public VersionOptionUpdateTask(SelectVersionResultHandler holder, List<String> versions) {
        this.holder = holder;
        this.versions = versions;
    }

    @Override
    public void run() {
        if (this.holder.activity.versionAdapter == null) {
            return;
        }
        this.holder.activity.versionAdapter.setVersions(versions);
    }
}
