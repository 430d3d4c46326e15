/*
 * Reacts to a prepared media player, with the target's type set by action: 0 an
 * AlbumFaChooseActivity, 1 a QueryModelVideoDemoDialogView, and any other action a
 * QueryModelVideoDialogView.
 */
package com.velnoza.enhancefox.activity.album;

import android.media.MediaPlayer;
import android.view.View;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

import app.dialog.DemoVideoRunnable;
import app.dialog.QueryVideoLayoutRunnable;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final int action;
    public final Object target;

    public VideoPreparedListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (action) {
            case 0:
                AlbumFaChooseActivity activity = (AlbumFaChooseActivity) target;

                // The cover and loading views go INVISIBLE, keeping their space in the layout,
                // before playback starts.
                activity.binding.coverImage.setVisibility(View.INVISIBLE);
                activity.binding.loadingView.setVisibility(View.INVISIBLE);
                activity.binding.videoView.start();
                // Mute is applied right after start, from the activity's muted flag at prepare
                // time.
                activity.binding.videoView.setMuted(activity.muted);
                break;
            case 1:
                QueryModelVideoDemoDialogView dialog = (QueryModelVideoDemoDialogView) target;

                // The runnable is posted to the video view, so it runs later on the UI thread
                // rather than inside this callback.
                dialog.videoView.post(new DemoVideoRunnable(dialog, 1));
                break;
            default:
                QueryModelVideoDialogView dialogView = (QueryModelVideoDialogView) target;

                dialogView.videoView.post(new QueryVideoLayoutRunnable(dialogView, 1));
                break;
        }
    }
}
