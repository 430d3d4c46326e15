/*
 * Runs a share-screen step chosen by mode. Mode 0 hides the loading view if there is one. Any
 * other mode waits on the current thread until the video player reports prepared, pauses 300 ms,
 * seeks to getDuration() and posts ShareTask2 mode 3 to the main thread.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.ShareActivity;
import app.util3.ThreadUtil;

public final class ShareTask3 implements Runnable {
    public final int mode;
    public final ShareActivity activity;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                View view = this.activity.loadingView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                // This branch blocks its thread until prepared becomes true, so it cannot run on
                // the thread that prepares the player.
                ShareActivity shareActivity = this.activity;
                // Busy-wait until the player is ready
                while (!shareActivity.videoPlayer.prepared) {
                }
                try {
                    // An interruption only prints the stack trace; the seek and the follow-up
                    // still happen.
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                shareActivity.videoPlayer.seekTo(shareActivity.getDuration());
                ThreadUtil.postToMain(new ShareTask2(shareActivity, 3));
                return;
        }
    }

    public ShareTask3(ShareActivity shareActivity, int i) {
        this.mode = i;
        this.activity = shareActivity;
    }
}
