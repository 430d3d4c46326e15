/*
 * Loads the logs into crashAdapter and sets it on logList, but only while anrUnresolvedTab is
 * selected and the list is non-null; a result arriving after a tab switch is dropped.
 */
package ui.crashbrowse;

public final class VideoLogsUpdater implements Runnable {
    public final VideoLogsCallback owner;
    public final java.util.List logs;
    public VideoLogsUpdater(VideoLogsCallback owner, java.util.List logs) { this.owner = owner; this.logs = logs; }

    @Override
    public void run() {
        if (owner.activity.anrUnresolvedTab.isSelected() && logs != null) {
            owner.activity.crashAdapter.setLogs(logs); owner.activity.logList.setAdapter(owner.activity.crashAdapter);
        }
    }
}
