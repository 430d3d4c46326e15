/*
 * Watches playback info and, when the first video frame is rendered, posts GradientTitleRunnable
 * action 1 to the video container 40 ms later.
 */
package com.velnoza.enhancefox.activity.album;

import android.media.MediaPlayer;

public final class AlbumFaChooseInfoListener implements MediaPlayer.OnInfoListener {

    public final AlbumFaChooseActivity activity;

    public AlbumFaChooseInfoListener(AlbumFaChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            this.activity.binding.videoContainer.postDelayed(new GradientTitleRunnable(this.activity, 1), 40L);
        }
        // Returning false reports the event as not handled.
        return false;
    }
}
