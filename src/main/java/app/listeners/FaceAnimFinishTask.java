package app.listeners;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;

/**
 * Face-animation result screen step picked by kind. Kind 1 runs once the full-screen video has
 * released its player: the page's own result video plays again.
 */
public final class FaceAnimFinishTask implements Runnable {
    public final FaceAnimFinishActivity activity;
    public final int kind;

    public FaceAnimFinishTask(FaceAnimFinishActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1 && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.binding.videoView.start();
        }
    }
}
