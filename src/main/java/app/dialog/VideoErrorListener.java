package app.dialog;

import android.media.MediaPlayer;
import android.view.View;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

/**
 * Media error listener that retries playback after an error. mode 0 calls play(null) on a
 * MutableVideoView target, and any other mode does the same on a QueryModelVideoDialogView's
 * second video view. Exceptions from the retry are printed, and it returns true in both cases, so
 * MediaPlayer does not go on to call the completion listener.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final View target;

    public VideoErrorListener(View obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        QueryModelVideoDialogView queryModelVideoDialogView;
        MutableVideoView mutableVideoView;
        switch (this.mode) {
            case 0:
                mutableVideoView = (MutableVideoView) this.target;
                try {
                    // A second failure inside play is caught here rather than thrown back into the
                    // MediaPlayer callback.
                    mutableVideoView.play(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                queryModelVideoDialogView = (QueryModelVideoDialogView) this.target;
                try {
                    queryModelVideoDialogView.videoView2.play(null);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return true;
        }
    }
}
