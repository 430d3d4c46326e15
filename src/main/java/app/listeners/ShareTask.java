/*
 * Runnable whose mode selects a follow-up on ShareActivity. Mode 0 redraws the result layout with
 * resultBitmap, mode 1 shows the finish dialog, and any other mode finishes a save. Only that last
 * mode checks that the activity is still alive.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ShareActivity;

public final class ShareTask implements Runnable {
    public final int mode;
    public final ShareActivity activity;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ShareActivity shareActivity = this.activity;
                shareActivity.updateResultLayout(shareActivity.resultBitmap);
                return;
            case 1:
                shareActivity = this.activity;
                int i = ShareActivity.DEFAULT_PROJECT_TYPE;
                shareActivity.showFinishDialog();
                return;
            default:
                shareActivity = this.activity;
                i = ShareActivity.DEFAULT_PROJECT_TYPE;
                if (!(shareActivity.isFinishing() || shareActivity.isDestroyed())) {
                    // The loading dialog is dismissed only if it is showing; then playAfterSave
                    // chooses between playing the video and showing the finish dialog.
                    if (shareActivity.getLoadingDialog().isShowing()) {
                        shareActivity.getLoadingDialog().dismiss();
                    }
                    if (shareActivity.playAfterSave) {
                        shareActivity.viewVideo();
                        return;
                    } else {
                        shareActivity.showFinishDialog();
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Argument order is activity, then mode.
     */
    public ShareTask(ShareActivity shareActivity, int i) {
        this.mode = i;
        this.activity = shareActivity;
    }
}
