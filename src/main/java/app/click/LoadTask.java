package app.click;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import app.util.ScreenUtils;

/**
 * Clicks of the de-scratch customize panel: kind 0 selects the structure setting (mode 1), any
 * other kind closes the panel, sliding it 220dp down (the reverse of show()) and telling the
 * listener.
 */
public final class LoadTask implements View.OnClickListener {
    public final DescratchCustomizePanel owner;
    public final int kind;

    public LoadTask(DescratchCustomizePanel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        DescratchCustomizePanel panel = this.owner;
        if (kind == 0) {
            panel.mode = 1;
            panel.refreshPanel();
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel.root, View.TRANSLATION_Y, 0, ScreenUtils.dp2px(220));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panel.root.setVisibility(View.GONE);
            }
        });
        animator.start();
        if (panel.listener != null) {
            panel.listener.onClose();
        }
    }
}
