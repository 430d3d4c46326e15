/*
 * Routes callbacks from the download dialog and the share-code manager back to MainActivity: a
 * download request opens the model download dialog, and a list of missing paths is stored on the
 * activity.
 */
package app.listeners;

import app.dialog2.AnimatorDownloadDialog;
import app.dialog2.ManagerDialog;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import java.util.List;

public final class MainListener implements AnimatorDownloadDialog.DownloadListener, ManagerDialog.ManagerDialogListener, ShareCodeManager.MissingPathsListener {
    public final MainActivity activity;

    public MainListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownload() {
        MainActivity activity = this.activity;
        boolean z = MainActivity.activityAlive;
        activity.showModelDownloadDialog();
    }

    @Override
    public final void onMissingPaths(List list) {
        AlbumShareActivity2 activity = this.activity;
        boolean z = MainActivity.activityAlive;
        // The list reference itself is stored, so later changes the caller makes to that list are
        // seen through existingPaths.
        activity.existingPaths = list;
    }
}
