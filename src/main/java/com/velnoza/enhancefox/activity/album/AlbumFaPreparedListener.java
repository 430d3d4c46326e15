/*
 * Sizes the video view once the MediaPlayer is prepared: it takes the video's width-to-height
 * ratio and posts a LayoutTask with it to the view.
 */
package com.velnoza.enhancefox.activity.album;

import android.media.MediaPlayer;

import app.listeners.LayoutTask;

public final class AlbumFaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AlbumFaFinishActivity activity;

    public AlbumFaPreparedListener(AlbumFaFinishActivity albumFaFinishActivity) {
        this.activity = albumFaFinishActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AlbumFaFinishActivity albumFaFinishActivity = this.activity;
        if (mediaPlayer != null) {
            // For example, a 1080×1920 video gives 0.5625.
            float f = (((float) 1) * ((float) mediaPlayer.getVideoWidth())) / ((float) mediaPlayer.getVideoHeight());
            albumFaFinishActivity.binding.videoView.post(new LayoutTask(albumFaFinishActivity, f, 1));
        }
    }
}
