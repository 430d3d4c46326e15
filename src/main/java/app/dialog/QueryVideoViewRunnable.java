/*
 * Runnable with two jobs on a QueryModelVideoDialogView, chosen by mode. Mode 0 hides the dialog.
 * Any other mode rewinds videoView3 to position zero and starts playback.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class QueryVideoViewRunnable implements Runnable {
    public final int mode;
    public final QueryModelVideoDialogView view;

    public QueryVideoViewRunnable(QueryModelVideoDialogView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                QueryModelVideoDialogView queryModelVideoDialogView = this.view;
                int i = QueryModelVideoDialogView.defaultIndex;
                Activity activity;
                // The dialog is hidden only when its context is an Activity that is neither
                // finishing nor destroyed. With any other context, or with an activity that is
                // going away, the run does nothing.
                if (queryModelVideoDialogView.getContext() instanceof Activity) {
                    activity = (Activity) queryModelVideoDialogView.getContext();
                } else {
                    activity = null;
                }
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    queryModelVideoDialogView.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                QueryModelVideoDialogView queryModelVideoDialogView2 = this.view;
                queryModelVideoDialogView2.videoView3.seekTo(0);
                queryModelVideoDialogView2.videoView3.start();
                return;
        }
    }
}
