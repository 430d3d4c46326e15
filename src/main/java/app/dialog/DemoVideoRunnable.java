/*
 * Runnable with two jobs chosen by mode for the video demo dialog: mode 0 resizes the card view
 * from its current width, and any other mode restarts the video from the beginning.
 */
package app.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public final class DemoVideoRunnable implements Runnable {
    public final int mode;
    public final QueryModelVideoDemoDialogView view;

    public DemoVideoRunnable(QueryModelVideoDemoDialogView queryModelVideoDemoDialogView, int i) {
        this.mode = i;
        this.view = queryModelVideoDemoDialogView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view;
        switch (this.mode) {
            case 0:
                view = this.view.cardView;
                if (view != null) {
                    // The cast requires the card to sit in a RelativeLayout. The width must
                    // already be measured, since a width of 0 yields a height of 0.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = this.view.cardView.getWidth();
                    // Height is width divided by 0.835; for example, a width of 835 px gives a
                    // height of 1000 px.
                    layoutParams.height = (int) (this.view.cardView.getWidth() / 0.835f);
                    this.view.cardView.setLayoutParams(layoutParams);
                    this.view.cardView.requestLayout();
                }
                return;
            default:
                // Seeking to 0 before start replays the clip from its first frame instead of
                // resuming where it stopped.
                this.view.videoView.seekTo(0);
                this.view.videoView.start();
                return;
        }
    }
}
