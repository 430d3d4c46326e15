/*
 * Passes wait-dialog cancel and face-list load-more events to AlbumActivity. cancel hides the
 * loading view and lifts the touch block only while the activity is still alive. onLoadMore hands
 * its work to the UI thread through AlbumActionRunnable.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;

import app.dialog2.WaitDialog;
import callback.CancelListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

public final class AlbumCancelCallback implements WaitDialog.WaitDialogListener, CancelListener, OnLoadMoreListener {
    public final AlbumActivity activity;

    public AlbumCancelCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void cancel() {
        AlbumActivity activity = this.activity;
        Object lock = AlbumActivity.decodeLock;
        // View changes are skipped on a finishing or destroyed activity; isModelLoading is set to
        // true at the same time as touch is unblocked.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.isTouchBlocked = false;
            activity.isModelLoading = true;
        }
    }

    /** The face list asks for more: show the faces found so far (kind 1 also ends the load-more). */
    @Override
    public final void onLoadMore() {
        activity.runOnUiThread(new AlbumActionRunnable(activity, 1));
    }
}
