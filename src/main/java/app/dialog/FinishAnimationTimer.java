/*
 * Two-second countdown that drives a finish animation on a LoadingFinishView. Ticks arrive every
 * 10 ms. While 1500 ms or more remain, and again once under 500 ms remain, it posts a runnable to
 * the main thread carrying the remaining time and a selector. The middle second posts nothing.
 * When the countdown ends, the owner view is hidden.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import app.cut.callback.MultiTaskRunnable;
import app.util3.ThreadUtil;
import com.velnoza.enhancefox.R;

public final class FinishAnimationTimer extends CountDownTimer {
    public RelativeLayout finishLayout;
    public final LoadingFinishView owner;

    public FinishAnimationTimer(LoadingFinishView loadingFinishView) {
        super(2000L, 10L);
        this.owner = loadingFinishView;
        // The finish layout is looked up once from the owner's contentView, so that view must be
        // assigned before this timer is built.
        this.finishLayout = (RelativeLayout) loadingFinishView.contentView.findViewById(R.id.rl_finish);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        // Example: 1800 ms left takes the first branch, 1000 ms left posts nothing, and 300 ms
        // left takes the second branch.
        if (millisUntilFinished >= 1500) {
            ThreadUtil.postToMain(new MultiTaskRunnable(this, millisUntilFinished, 2));
        } else if (millisUntilFinished < 500) {
            ThreadUtil.postToMain(new com.applovin.exoplayer2.b.b0_2(this, millisUntilFinished, 3));
        }
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.owner.setVisibility(View.GONE);
    }
}
