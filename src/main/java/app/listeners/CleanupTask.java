/*
 * Runs one cleanup step chosen by the integer kind. Kinds 0, 1 and 2 recursively delete
 * MediaUtil.tempDir. Kind 3 recursively deletes MediaUtil.imageDir. Kind 4 does nothing, and any
 * other value only reads a static field. The static presets give one shared instance for each kind
 * from 0 to 5.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import app.util3.MediaUtil;
import files.FileUtil;

public final class CleanupTask implements Runnable {
    /**
     * Picks the branch in run. Any value other than 0 to 4, including 5 used by defaultCleanup,
     * goes to the default branch, which deletes nothing.
     */
    public final int kind;

    /**
     * Shared presets. Because kind is final, the same preset can be posted or run any number of
     * times.
     */
    public final static CleanupTask colorizeCleanup = new CleanupTask(0);
    public final static CleanupTask dehazeCleanup = new CleanupTask(1);
    public final static CleanupTask enhanceCleanup = new CleanupTask(2);
    public final static CleanupTask scanCleanup = new CleanupTask(3);
    public final static CleanupTask noopCleanup = new CleanupTask(4);
    public final static CleanupTask defaultCleanup = new CleanupTask(5);

    public CleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 delete the same directory. They differ only in which static field is
        // read before the delete.
        switch (kind) {
            case 0:
                int cnt = ColorizeEditActivity.sEventCounter;
                FileUtil.deleteRecursively(MediaUtil.tempDir);
                break;
            case 1:
                int val = DeHazeActivity.DEFAULT_REQUEST_CODE;
                FileUtil.deleteRecursively(MediaUtil.tempDir);
                break;
            case 2:
                int v = EnhanceEditActivity.sharedFlag;
                FileUtil.deleteRecursively(MediaUtil.tempDir);
                break;
            case 3:
                int result = ScanPhotoActivity.DEFAULT_INDEX;
                // Only kind 3 clears the image directory rather than the temp directory.
                FileUtil.deleteRecursively(MediaUtil.imageDir);
                break;
            case 4:
                break;
            default:
                int x = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
        }
    }
}
