/*
 * Runs one of two VPlayVideoView actions chosen by kind. Kind 0 starts background player setup
 * when a renderer exists, and any other kind starts playback once a player exists.
 */
package app.dispatch4;

import com.velnoza.enhancefox.view.VideoView.VPlayVideoView;

import app.util3.ThreadUtil;

public final class VPlayRunnable implements Runnable {
    public final int kind;
    public final VPlayVideoView videoView;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    if (this.videoView.renderer != null) {
                        // Player setup runs on a background thread as VPlayTaskRunnable kind 0,
                        // not on the calling thread.
                        ThreadUtil.runBackground(new VPlayTaskRunnable(this.videoView, 0));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            default:
                if (this.videoView.player != null) {
                    this.videoView.startPlay();
                }
                break;
        }
    }

    public VPlayRunnable(VPlayVideoView vPlayVideoView, int i) {
        this.kind = i;
        this.videoView = vPlayVideoView;
    }

}
