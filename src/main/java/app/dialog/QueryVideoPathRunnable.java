/*
 * Runnable that hands a stored asset path to one of the dialog's two video views: mode 0 targets
 * videoView, and any other mode targets videoView3.
 */
package app.dialog;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class QueryVideoPathRunnable implements Runnable {
    public final int mode;
    public final QueryModelVideoDialogView view;
    public final String assetPath;

    public QueryVideoPathRunnable(QueryModelVideoDialogView view, String str, int mode) {
        this.mode = mode;
        this.view = view;
        this.assetPath = str;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.videoView.setVideoAssetPath(this.assetPath);
                return;
            default:
                this.view.videoView3.setVideoAssetPath(this.assetPath);
                return;
        }
    }
}
