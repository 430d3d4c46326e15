/*
 * Handles the end of the landmark mesh animation. With exactly one face, it posts three delayed
 * tasks on the view at 300 ms, 1 s and 2 s. Otherwise it hides the view and hands off through
 * finishAnimation.
 */
package face;

import android.animation.Animator;

import app.enhance.dialog.InitTask;
import app.enhance.dialog.TaskRunnable;

public final class FaceAnimListener implements Animator.AnimatorListener {
    public final FaceLandmarkView view;

    public FaceAnimListener(FaceLandmarkView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FaceLandmarkView faceLandmarkView = view;
        // Element 0 is the number of faces that onDraw loops over. Only a value of exactly 1.0
        // takes the delayed path, and that path skips finishAnimation here.
        if (faceLandmarkView.imageFaceInfo[0] == 1.0f) {
            faceLandmarkView.postDelayed(new InitTask(faceLandmarkView, 14), 300L);
            faceLandmarkView.postDelayed(new TaskRunnable(faceLandmarkView, 15), 1000L);
            faceLandmarkView.postDelayed(new app.video.export.TaskRunnable(faceLandmarkView, 26), 2000L);
            return;
        }
        view.finishAnimation();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
