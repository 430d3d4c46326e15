/*
 * Completion listener that restarts a finished video. mode 0 expects the target to be a
 * MutableVideoView and restarts it directly. Any other mode expects a QueryModelVideoDialogView
 * and restarts that dialog's second video view. A target of the wrong type throws
 * ClassCastException.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.view.View;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final View target;

    public VideoCompletionListener(View obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mp) {
        switch (this.mode) {
            case 0:
                MutableVideoView videoView = (MutableVideoView) this.target;
                // Starting again from completion makes the clip loop.
                videoView.start();
                return;
            default:
                ((QueryModelVideoDialogView) this.target).videoView2.start();
                return;
        }
    }
}
