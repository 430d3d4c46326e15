/*
 * Listens for a share prompt and for zip progress on behalf of the main screen. Share opens the
 * app's settings page. Progress p is shown as 30 + 30p, so 0.5 gives 45 and 1.0 gives 60.
 */
package app.listeners;

import app.dialog2.FrameRateShareTask;
import app.util3.PermissionHelper;
import app.util3.ZipUtils;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;

public final class MainActivityListener implements FrameRateShareTask.SharePromptListener, ZipUtils.ZipProgressListener {
    public final MainActivity activity;

    @Override
    public final void onProgress(float progress) {
        ((AlbumShareActivity2) activity).updateProgress((int) ((progress * 30.0f) + 30.0f));
    }

    @Override
    public final void onShare() {
        MainActivity activity = this.activity;
        boolean alive = MainActivity.activityAlive;
        PermissionHelper.openAppSettings(activity);
    }

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }
}
