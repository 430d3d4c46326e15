/*
 * Runnable with two jobs on a QueryModelVideoDialogView, chosen by mode. Mode 0 resizes the card
 * so its height follows its measured width at a 0.835 width-to-height ratio. Any other mode
 * rewinds the main video to the start and plays it.
 */
package app.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class QueryVideoLayoutRunnable implements Runnable {
    public final int mode;
    public final QueryModelVideoDialogView view;

    public QueryVideoLayoutRunnable(QueryModelVideoDialogView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                QueryModelVideoDialogView queryModelVideoDialogView = this.view;
                View view = queryModelVideoDialogView.cardView;
                if (view != null) {
                    // getWidth() reads the laid-out width, so this must run after the card has
                    // been measured. The cast needs a RelativeLayout parent. For example, an 835
                    // px wide card gets a height of 835 / 0.835 = 1000 px.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = queryModelVideoDialogView.cardView.getWidth();
                    layoutParams.height = (int) ((((float) queryModelVideoDialogView.cardView.getWidth()) / 0.835f));
                    queryModelVideoDialogView.cardView.setLayoutParams(layoutParams);
                    queryModelVideoDialogView.cardView.requestLayout();
                    return;
                }
                return;
            default:
                QueryModelVideoDialogView queryModelVideoDialogView2 = this.view;
                queryModelVideoDialogView2.videoView.seekTo(0);
                queryModelVideoDialogView2.videoView.start();
                return;
        }
    }
}
