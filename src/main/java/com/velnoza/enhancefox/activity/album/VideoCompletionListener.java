/*
 * Loops a video by restarting it when playback completes. kind picks the type that target is cast
 * to: 0 an AlbumFaFinishActivity, 1 a QueryModelVideoDemoDialogView, and any other value a
 * QueryModelVideoDialogView. A target of another type for its kind throws a ClassCastException at
 * completion.
 */
package com.velnoza.enhancefox.activity.album;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object target;

    public final void restartDialogVideo(MediaPlayer mediaPlayer) {
        ((QueryModelVideoDialogView) this.target).videoView.start();
    }

    public VideoCompletionListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                ((AlbumFaFinishActivity) this.target).binding.videoView.start();
                return;
            case 1:
                ((QueryModelVideoDemoDialogView) this.target).videoView.start();
                return;
            default:
                restartDialogVideo(mediaPlayer);
                return;
        }
    }
}
