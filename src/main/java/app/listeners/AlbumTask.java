/*
 * Applies one AlbumActivity UI update, picked by the integer action given at construction, so one
 * Runnable type can be posted for several steps. Case 1 fills the folder and photo lists and wires
 * the folder listeners. Case 2 measures where the face tips panel should hide. The remaining cases
 * show dialogs. Case 1 and the default case first check that the activity is neither finishing nor
 * destroyed.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import app.dialog.AlbumFaceTipsDialogView;

/**
 * Runs one AlbumActivity UI step chosen by action. Any value outside 0 to 3 (4 to 6 when a picked
 * image is too large) shows the wait dialog.
 */
public final class AlbumTask implements Runnable {

    public final int action;
    public final AlbumActivity activity;

    public AlbumTask(AlbumActivity activityArg, int actionArg) {
        action = actionArg;
        activity = activityArg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                AlbumActivity.updateTopBarLayout(activity);
                break;
            }
            case 1: {
                final AlbumActivity activity = this.activity;
                // Returns early on a finishing or destroyed activity, since the adapters and views
                // below belong to that screen.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                AlbumFolderAdapter albumFolderAdapter = activity.albumFolderAdapter;
                albumFolderAdapter.folders = activity.albumFolders;
                albumFolderAdapter.faceAnim = activity.faceAnim;
                albumFolderAdapter.notifyDataSetChanged();
                // Selects the first folder. albumFolders must hold at least one entry, because
                // index 0 is read here and below for the photo list and the title.
                activity.albumFolderAdapter.selectedPosition = 0;
                activity.albumFolderAdapter.notifyDataSetChanged();
                activity.photoListAdapter.setPhotos(
                        ((AlbumFolder) activity.albumFolders.get(0)).getPhotos());
                activity.tvFolder.setText(
                        ((AlbumFolder) activity.albumFolders.get(0)).getAlbumName());
                // One listener instance serves both the folder title and its icon, so tapping
                // either one does the same thing.
                View.OnClickListener folderTitleListener = new AlbumFaceToggleListener(activity);
                activity.tvFolder.setOnClickListener(folderTitleListener);
                activity.iconFolder.setOnClickListener(folderTitleListener);
                activity.emptyView.setOnClickListener(
                        new AlbumClickListener(activity, 1));
                activity.albumFolderAdapter.folderListener =
                        new AlbumFolderSelectListener(activity);

                break;
            }
            case 2: {
                AlbumActivity activity = this.activity;
                AlbumFaceTipsDialogView faceAnimTipView = activity
                        .getFaceAnimTipView();
                float queryX = activity.ivQuery.getX() +
                               activity.rlTopBar.getX();
                float queryY = activity.ivQuery.getY() +
                               activity.rlTopBar.getY();
                float queryWidth = activity.ivQuery.getWidth();
                float queryHeight = activity.ivQuery.getHeight();
                float toggleLayoutX = faceAnimTipView.tipsLayout.getX();
                float toggleLayoutY = faceAnimTipView.tipsLayout.getY();
                // hiddenOffsetY is the vertical distance from the top of tipsLayout to the centre
                // of ivQuery. ivQuery's position is shifted by rlTopBar's position so both values
                // share one coordinate frame.
                AlbumFaceTipsDialogView.
                        hiddenOffsetY = (queryY - toggleLayoutY)
                                        + (queryHeight / 2f);
                // hiddenOffsetX runs from the right edge of tipsLayout to the centre of ivQuery.
                // For example, query x 900 in a bar at x 0, tips at x 100 with width 600, and
                // query width 60 give 900 - 100 - 600 + 30 = 230.
                AlbumFaceTipsDialogView.
                        hiddenOffsetX = (queryX - toggleLayoutX
                                         - faceAnimTipView.tipsLayout.getWidth())
                                        + (queryWidth / 2f);
                androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(
                        android.support.v4.media.TextHelpers.startBuilder("onMeasured: xDelta "),
                        AlbumFaceTipsDialogView.hiddenOffsetX, "AlbumTipsDialogView");
                break;
            }
            case 3: {
                this.activity.getColorizeTipView().show();
                break;
            }
            // Shows the wait dialog only while the activity is alive, because a dialog shown on a
            // finishing activity has no valid window to attach to.
            default: {
                AlbumActivity activity = this.activity;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.getWaitDialog().show();
                }
                break;
            }
        }
    }
}
