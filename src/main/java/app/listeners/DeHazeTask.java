package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.DeHazeActivity;

import app.util3.ThreadUtil;
import app.util3.ToastUtil;

/**
 * Steps of the dehaze screen. Mode 0 (background, when leaving) saves the project images, then
 * closes the screen on the main thread. Any other mode (main thread) ends a save that failed:
 * the save UI closes and a toast tells the user.
 */
public final class DeHazeTask implements Runnable {
    public final DeHazeActivity activity;
    public final int mode;

    public DeHazeTask(DeHazeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            activity.saveProjectImages();
            ThreadUtil.postToMain(new DeHazeFinishRunnable(activity));
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.getSaveDialog().dismiss();
        activity.binding.loadingView.setVisibility(View.INVISIBLE);
        ToastUtil.showToastWithDuration(activity.getString(R.string.save_failed), 0);
    }
}
