package app.listeners;

import com.velnoza.enhancefox.activity.SelfieActivity;

import app.util3.ThreadUtil;

/**
 * Selfie screen steps picked by kind. 0 (background) saves the unedited project and then closes
 * the screen; 1 (GL thread) reloads the picture after the faces were reset and redraws.
 */
public final class SelfieTask3 implements Runnable {
    public final SelfieActivity activity;
    public final int kind;

    public SelfieTask3(SelfieActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            activity.saveProject();
            ThreadUtil.postToMain(new SelfieTask2(activity, 2));
            return;
        }
        // With no faces left, the current picture is loaded as the edit texture unchanged.
        activity.textureView.redrawUnselectedFaces(null);
        activity.textureView.renderFrame();
    }
}
