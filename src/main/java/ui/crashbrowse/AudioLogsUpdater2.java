/*
 * Loads the logs into anrAdapter and sets it on logList, but only while resolvedTab is selected
 * and the list is non-null; a result arriving after a tab switch is dropped.
 */
package ui.crashbrowse;

public final class AudioLogsUpdater2 implements Runnable {
    public final AudioLogsCallback2 owner;
    public final java.util.List logs;

    public AudioLogsUpdater2(AudioLogsCallback2 owner, java.util.List logs) { this.owner = owner; this.logs = logs; }

    @Override public void run() {
        if (owner.activity.resolvedTab.isSelected() && logs != null) {
            owner.activity.anrAdapter.setLogs(logs); owner.activity.logList.setAdapter(owner.activity.anrAdapter);
        }
    }
}
