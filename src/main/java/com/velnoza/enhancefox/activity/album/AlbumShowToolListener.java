package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.R;

import app.dialog2.ConfirmDialog;
import app.util3.ThreadUtil;

/**
 * Tool buttons of the album show screen. Mode 0 rotates the shown photo a quarter turn, mode 1
 * opens the adjust editor (activity mode 6), mode 2 asks before resetting the photo to its
 * original. The button stays disabled until the rotation is saved or the reset dialog is answered.
 */
public final class AlbumShowToolListener implements View.OnClickListener {
    public final int mode;
    public final AlbumShowActivity activity;

    public AlbumShowToolListener(AlbumShowActivity albumShowActivity, int mode) {
        this.mode = mode;
        this.activity = albumShowActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // AlbumShowRotateRunnable re-enables the view and hides the loading view once the
                // rotated bitmap is saved.
                view.setEnabled(false);
                activity.binding.loadingView.setVisibility(View.VISIBLE);
                ThreadUtil.runInBackground(new AlbumShowRotateRunnable(activity, view));
                return;
            case 1:
                view.setEnabled(false);
                activity.mode = 6;
                activity.startEdit();
                view.setEnabled(true);
                return;
            default:
                // ResetPhotoListener calls back on both confirm and cancel.
                view.setEnabled(false);
                new ConfirmDialog(activity, R.string.reset_ai_correction_tip, R.string.reset_yes, R.string.cancel,
                        new ResetPhotoListener(activity, () -> view.setEnabled(true))).show();
                return;
        }
    }
}
