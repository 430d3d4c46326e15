/*
 * Restarts video when playback completes, with the target's type set by action: 0 an
 * AlbumFaChooseActivity, 1 a TemplateVideoView, and any other action a ProgressDialogHolder. The
 * cast throws ClassCastException if target and action don't match.
 */
package com.velnoza.enhancefox.activity.album;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

import app.dialog2.ProgressDialogHolder;

public final class AlbumVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final int action;
    public final Object target;

    public AlbumVideoCompletionListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (action) {
            case 0:
                AlbumFaChooseActivity activity = (AlbumFaChooseActivity) target;
                activity.binding.videoView.start();
                break;
            case 1:
                TemplateVideoView view = (TemplateVideoView) target;
                // A TemplateVideoView loops only when repeat is set; otherwise its timer is
                // cancelled and playback stays stopped.
                if (view.repeat) {
                    view.videoView.start();
                } else {
                    view.timer.cancel();
                }
                break;
            default:
                ProgressDialogHolder holder = (ProgressDialogHolder) target;
                holder.binding.videoView.start();
                break;
        }

    }
}
