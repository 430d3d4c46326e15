/*
 * Media error listener for the model video dialog that tries to restart its third video view and
 * always returns true, so MediaPlayer treats the error as handled.
 */
package app.dialog;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class ModelVideoErrorListener implements MediaPlayer.OnErrorListener {
    public final QueryModelVideoDialogView dialog;

    public ModelVideoErrorListener(QueryModelVideoDialogView queryModelVideoDialogView) {
        this.dialog = queryModelVideoDialogView;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        QueryModelVideoDialogView queryModelVideoDialogView = this.dialog;
        try {
            // A failure from play(null) is only printed; the listener still reports the error as
            // handled.
            queryModelVideoDialogView.videoView3.play(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
