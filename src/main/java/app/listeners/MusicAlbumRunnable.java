package app.listeners;

import android.widget.Toast;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;

import app.util3.ThreadUtil;
import media.VideoShareUtil;

/**
 * Sharing the music album's video, kind by kind. Kind 0 (background): the video is copied to the
 * gallery (saveProject sets videoSaved), then kind 1 runs on the UI thread. Kind 1: a saved video
 * is shared from videoPath; a failed copy shows the save_failed toast.
 */
public final class MusicAlbumRunnable implements Runnable {
    public final MusicAlbumFinishActivity activity;
    public final int kind;

    public MusicAlbumRunnable(MusicAlbumFinishActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.saveProject();
                ThreadUtil.runOnUiThread(new MusicAlbumRunnable(activity, 1));
                break;
            default:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (activity.videoSaved) {
                    VideoShareUtil.share(activity, activity.videoPath);
                } else {
                    Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
