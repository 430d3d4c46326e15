/*
 * Media error listener that restarts playback on a dialog's video view. mode 0 expects the demo
 * dialog and any other mode expects the model video dialog; a wrong view type throws
 * ClassCastException on the cast. Returning true tells MediaPlayer the error was handled, so the
 * completion listener is not called.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class DemoVideoErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final FrameLayout view;

    public DemoVideoErrorListener(FrameLayout frameLayout, int i) {
        this.mode = i;
        this.view = frameLayout;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        QueryModelVideoDemoDialogView queryModelVideoDemoDialogView;
        QueryModelVideoDialogView queryModelVideoDialogView;
        switch (this.mode) {
            case 0:
                queryModelVideoDemoDialogView = (QueryModelVideoDemoDialogView) this.view;
                // Exceptions from play(null) are printed and dropped, and the listener still
                // returns true.
                try {
                    queryModelVideoDemoDialogView.videoView.play(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                queryModelVideoDialogView = (QueryModelVideoDialogView) this.view;
                try {
                    queryModelVideoDialogView.videoView.play(null);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return true;
        }
    }
}
