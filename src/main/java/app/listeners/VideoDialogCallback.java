/*
 * Finish callback for a tips dialog in AlbumVideoActivity. active starts true and is cleared on
 * the first onFinish that runs while the activity is neither finishing nor destroyed, and it stays
 * false after that.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.view.dialogview.BaseTipsDialogView;

public final class VideoDialogCallback implements BaseTipsDialogView.FinishCallback {
    public final AlbumVideoActivity activity;
    public boolean active;

    public VideoDialogCallback(AlbumVideoActivity activity) {
        this.activity = activity;
        this.active = true;
    }

    @Override
    public final void onFinish() {
        if (!activity.isFinishing() && !activity.isDestroyed() && active) {
            active = false;
        }
    }
}
