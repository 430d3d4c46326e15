/*
 * Main-thread steps for ShareActivity, picked by mode. Every step is skipped once the activity is
 * finishing or destroyed. Mode 0 hides the loading view, and mode 1 or any mode other than 0 to 2
 * shows the video container and hides loading. Mode 2 shows the container, creates the video
 * player with the activity as its listener along with a texture view, then posts a ShareTask5 to
 * the container and starts a ShareTask3 in the background.
 */
package app.listeners;

import android.view.View;

import app.util3.ThreadUtil;
import app.gl2.VideoTextureView2;
import app.video.player.VideoPlayer2;

import com.velnoza.enhancefox.activity.ShareActivity;

public final class ShareTask2 implements Runnable {
    public final ShareActivity activity;
    public final int mode;

    public ShareTask2(ShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ShareActivity activity = this.activity;
                int defaultProjectType = ShareActivity.DEFAULT_PROJECT_TYPE;
                // INVISIBLE rather than GONE keeps the loading view's space in the layout.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.loadingView.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                ShareActivity activity2 = this.activity;
                int defaultProjectType2 = ShareActivity.DEFAULT_PROJECT_TYPE;
                if (!activity2.isDestroyed() && !activity2.isFinishing()) {
                    activity2.binding.videoContainer.setVisibility(View.VISIBLE);
                    activity2.binding.loadingView.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                ShareActivity activity3 = this.activity;
                int defaultProjectType3 = ShareActivity.DEFAULT_PROJECT_TYPE;
                if (!activity3.isDestroyed() && !activity3.isFinishing()) {
                    activity3.binding.videoContainer.setVisibility(View.VISIBLE);
                    activity3.videoPlayer = new VideoPlayer2(activity3);
                    // The activity is registered as the player's listener right after the player
                    // is created, before the texture view and the follow-up tasks.
                    activity3.videoPlayer.listener = activity3;
                    activity3.textureView = new VideoTextureView2(activity3);
                    // View.post queues ShareTask5 on the main thread to run after this step
                    // returns, by which time the container is visible.
                    activity3.binding.videoContainer.post(new ShareTask5(activity3, 2));
                    // ShareTask3 with mode 1 runs on a background thread rather than the main
                    // thread.
                    ThreadUtil.runInBackground(new ShareTask3(activity3, 1));
                }
                break;
            // Does the same work as mode 1.
            default:
                ShareActivity activity4 = this.activity;
                int defaultProjectType4 = ShareActivity.DEFAULT_PROJECT_TYPE;
                if (!activity4.isDestroyed() && !activity4.isFinishing()) {
                    activity4.binding.videoContainer.setVisibility(View.VISIBLE);
                    activity4.binding.loadingView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
