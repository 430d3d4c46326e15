package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;

import app.dialog2.WaitDialog;
import callback.CancelListener;

public final class AlbumCancelCallback implements WaitDialog.WaitDialogListener, CancelListener {
    public final AlbumActivity activity;

    public AlbumCancelCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it hides loading,
     * unblocks touch and sets isModelLoading to true.
     */
    @Override
    public final void cancel() {
        AlbumActivity activity = this.activity;
        Object lock = AlbumActivity.decodeLock;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.isTouchBlocked = false;
            activity.isModelLoading = true;
        }
    }
}
