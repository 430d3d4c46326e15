/*
 * Logs every playback info event with both codes at error level, and when the first video frame is
 * rendered posts FaChooseDelayTask action 1 to the video container after 40 ms.
 */
package com.velnoza.enhancefox.activity.album;

import android.media.MediaPlayer;
import android.util.Log;

public final class AlbumFaChooseVideoInfoListener implements MediaPlayer.OnInfoListener {

    public final AlbumFaChooseActivity activity;

    public AlbumFaChooseVideoInfoListener(AlbumFaChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        Log.e("AlbumFaEditActivity", "updateVideo: " + i + " " + i1);

        if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            this.activity.binding.videoContainer.postDelayed(new FaChooseDelayTask(activity, 1), 40);
        }

        // Returning false reports the event as not handled.
        return false;
    }
}
