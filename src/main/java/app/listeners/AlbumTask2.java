/*
 * Runs one of several AlbumActivity jobs, picked by the action code given at construction, so the
 * same Runnable type can be posted for different steps. Action 0 collects photo folders with
 * MediaUtil and then posts AlbumTask with action 1 through runOnUiThread. Action 1 computes the
 * tip pointer offsets and stores them in static fields of AlbumTipsDialogView, which every
 * instance shares. Actions 2 and 3 show the face-anim tip view and the wait dialog, and any other
 * code hides the loading view.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;

import java.util.ArrayList;

import app.util3.MediaUtil;

public final class AlbumTask2 implements Runnable {
    public final AlbumActivity activity;
    public final int action;

    public AlbumTask2(AlbumActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AlbumActivity activity = this.activity;
                ArrayList<AlbumFolder> list = new ArrayList<>();
                MediaUtil.searchAllPhotos(activity, list, activity.mode, activity.faceAnim);
                // An empty search keeps the folders already held rather than clearing them, so a
                // search that finds nothing never wipes an earlier list.
                if (!list.isEmpty()) {
                    activity.albumFolders.clear();
                    activity.albumFolders.addAll(list);
                }
                activity.runOnUiThread(new AlbumTask(activity, 1));
                break;
            case 1:
                activity = this.activity;
                // place the tip's pointer at the centre of the query icon
                AlbumTipsDialogView albumTipsDialogView = activity.getImageEnhanceTipView();
                float xPosQuery = activity.ivQuery.getX() + activity.rlTopBar.getX();
                float yPosQuery = activity.ivQuery.getY() + activity.rlTopBar.getY();
                float wQuery = activity.ivQuery.getWidth();
                float hQuery = activity.ivQuery.getHeight();
                AlbumTipsDialogView.translateY = yPosQuery - albumTipsDialogView.albumTipsLayout.getY() + hQuery / 2;
                // The offsets would move the layout's top edge and right edge onto the icon's
                // centre. For example, an icon at x 40 in a bar at x 0, 48 wide, with the layout
                // at x 10 and 200 wide, gives 40 - 10 - 200 + 24 = -146.
                AlbumTipsDialogView.translateX = xPosQuery - albumTipsDialogView.albumTipsLayout.getX() - albumTipsDialogView.albumTipsLayout.getWidth() + wQuery / 2;
                androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onMeasured: xDelta "),
                        AlbumTipsDialogView.translateX, "AlbumTipsDialogView");
                break;
            case 2:
                activity = this.activity;
                activity.getFaceAnimTipView().show();
                break;
            case 3:
                activity = this.activity;
                // When the activity is finishing or destroyed, the wait dialog is not shown.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.getWaitDialog().show();
                }
                break;
            default:
                this.activity.loadingView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
