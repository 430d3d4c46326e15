/*
 * Runs one of five UI jobs for the album screen, picked by the mode given at construction. Mode 1
 * shows the image-enhance tip view. Modes 2 and 3 work out where the retouch and selfie tip
 * layouts sit relative to the query icon. Mode 4 shows the wait dialog, and every other mode
 * builds the face photo grid. The computed offsets go into static translation fields of the dialog
 * classes, so each run overwrites the values that every dialog of that class reads. Mode 4 and the
 * grid branch do nothing once the activity is destroyed or finishing.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import app.dialog.AlbumRetouchTipsDialogView;
import app.dialog.AlbumSelfieTipsDialogView;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;
import common.ScreenUtils;

import java.util.ArrayList;

public final class AlbumTask3 implements Runnable {
    /**
     * Selects the branch in run; any value other than 1 to 4 falls through to the grid-building
     * branch.
     */
    public final int mode;
    public final AlbumActivity activity;

    public AlbumTask3(AlbumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                AlbumActivity activity = this.activity;
                Object obj = AlbumActivity.decodeLock;
                // The callback is set before show, so it is already in place when the tip view
                // appears.
                activity.getImageEnhanceTipView().setCallback(new EmptyFinishListener());
                activity.getImageEnhanceTipView().show();
                break;
            case 2:
                AlbumActivity activity2 = this.activity;
                Object obj2 = AlbumActivity.decodeLock;
                AlbumRetouchTipsDialogView retouchTipView = activity2.getRetouchTipView();
                // The icon's x is converted into the tip layout's frame: icon x within the top
                // bar, plus the bar's x, minus the layout's x. The next line subtracts the layout
                // width and adds half the icon width. For example, icon x 300, bar x 0, layout x
                // 20, layout width 200 and icon width 40 give 280 - 200 + 20 = 100.
                float parentRightMargin = (activity2.ivQuery.getX() + activity2.rlTopBar.getX()) - retouchTipView.tipsLayout.getX();
                float f3 = (parentRightMargin - retouchTipView.tipsLayout.getWidth()) + (activity2.ivQuery.getWidth() / 2.0f);
                float parentTopMargin = (activity2.ivQuery.getY() + activity2.rlTopBar.getY()) - retouchTipView.tipsLayout.getY();
                // The vertical offset reaches the icon's vertical centre. For example, icon y 10,
                // bar y 50, layout y 0 and icon height 40 give 60 + 20 = 80.
                float f4 = parentTopMargin + (activity2.ivQuery.getHeight() / 2.0f);
                AlbumRetouchTipsDialogView.translationY = f4;
                AlbumRetouchTipsDialogView.translationX = f3;
                // Only the x offset is logged; the y offset is stored but not logged.
                androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onMeasured: xDelta "), AlbumRetouchTipsDialogView.translationX, "AlbumTipsDialogView");
                break;
            case 3:
                AlbumActivity activity3 = this.activity;
                Object obj3 = AlbumActivity.decodeLock;
                AlbumSelfieTipsDialogView selfieTipView = activity3.getSelfieTipView();
                float parentRightMargin2 = (activity3.ivQuery.getX() + activity3.rlTopBar.getX()) - selfieTipView.tipsLayout.getX();
                float f5 = (parentRightMargin2 - selfieTipView.tipsLayout.getWidth()) + (activity3.ivQuery.getWidth() / 2.0f);
                float parentTopMargin2 = (activity3.ivQuery.getY() + activity3.rlTopBar.getY()) - selfieTipView.tipsLayout.getY();
                float f6 = parentTopMargin2 + (activity3.ivQuery.getHeight() / 2.0f);
                AlbumSelfieTipsDialogView.translationY = f6;
                AlbumSelfieTipsDialogView.translationX = f5;
                androidx.appcompat.graphics.drawable.GeneralHelpers.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onMeasured: xDelta "), AlbumSelfieTipsDialogView.translationX, "TipsDialogView");
                break;
            case 4:
                AlbumActivity activity4 = this.activity;
                Object obj4 = AlbumActivity.decodeLock;
                // The dialog is shown only while the activity is alive, because a dialog cannot be
                // attached to a window that is going away.
                if (!activity4.isDestroyed() && !activity4.isFinishing()) {
                    activity4.getWaitDialog().show();
                    break;
                }
                break;
            default:
                AlbumActivity activity5 = this.activity;
                Object obj5 = AlbumActivity.decodeLock;
                if (!activity5.isDestroyed() && !activity5.isFinishing()) {
                    // Demo photos are added before the face photos, so they occupy the first cells
                    // of the grid.
                    ArrayList arrayList = new ArrayList();
                    activity5.addDemoPhotos(arrayList);
                    arrayList.addAll(activity5.facePhotos);
                    activity5.swipeToLoadLayout.setOnLoadMoreListener(new AlbumCancelCallback(activity5));
                    activity5.faceListAdapter = new PhotoListAdapter(activity5, arrayList);
                    activity5.faceListAdapter.listener = activity5.getPhotoListener(true);
                    activity5.rvFaceList.addOnItemTouchListener(new AlbumTouchListener(activity5));
                    activity5.rvFaceList.setHasFixedSize(true);
                    // The spacing decoration's span count of 3 must match the GridLayoutManager's
                    // span count of 3; change both together.
                    activity5.rvFaceList.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(10.0f)));
                    activity5.rvFaceList.setLayoutManager(new GridLayoutManager(activity5, 3));
                    activity5.rvFaceList.setAdapter(activity5.faceListAdapter);
                    // The flag is set only after the adapter is attached, so it marks a grid that
                    // is fully built.
                    activity5.isFaceLoaded = true;
                    break;
                }
                break;
        }
    }
}
