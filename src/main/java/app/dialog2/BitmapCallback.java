package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of the guide's shot flash: the flash goes and the progress ring fills (ProgressCountDownTimer)
 * before the cut result is shown.
 */
public final class BitmapCallback extends AnimatorListenerAdapter {
    public final GuideDialog owner;

    public BitmapCallback(GuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.stopped) {
            return;
        }
        owner.binding.flashView.setVisibility(View.INVISIBLE);
        owner.binding.handView.setVisibility(View.INVISIBLE);
        owner.binding.spinner.setVisibility(View.VISIBLE);
        owner.binding.progressRing.setVisibility(View.VISIBLE);
        owner.timer = new ProgressCountDownTimer(owner).start();
    }
}
