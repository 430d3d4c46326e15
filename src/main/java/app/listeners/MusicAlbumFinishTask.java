/*
 * Two tasks for the music album finish screen. Type 0 runs the screen's preparation on the calling
 * thread and then posts a follow-up to the UI thread. Any other type hides the loading view.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;

public final class MusicAlbumFinishTask implements Runnable {
    public final int type;

    public final MusicAlbumFinishActivity activity;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // prepareInBackground returns before the UI-thread task is queued, so that task
                // always runs after preparation has finished.
                this.activity.prepareInBackground();
                this.activity.runOnUiThread(new androidx.core.app.a_2(this.activity, 23));
                return;
            default:
                View view = this.activity.loadingView;
                if (view != null) {
                    // If the loading view is null, nothing happens.
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

    public MusicAlbumFinishTask(MusicAlbumFinishActivity musicAlbumFinishActivity, int i) {
        this.type = i;
        this.activity = musicAlbumFinishActivity;
    }
}
