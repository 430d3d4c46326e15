/*
 * Two-second countdown that drives the finish animation of a LoadingFinishDialogView. Ticks arrive
 * every 10 ms. It posts main-thread runnables during the first 500 ms and the last 500 ms, with
 * nothing in between. When it ends, it hides the owner and cancels the owner's loading animation.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import app.click.TaskRunnable;
import app.util3.ThreadUtil;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.MediaTaskRunnable;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;

public final class LoadingFinishTimer extends CountDownTimer {
    public RelativeLayout finishLayout;
    public final LoadingFinishDialogView owner;

    public LoadingFinishTimer(LoadingFinishDialogView loadingFinishDialogView) {
        super(2000L, 10L);
        this.owner = loadingFinishDialogView;
        // The owner's contentView must already be inflated, because this lookup runs in the
        // constructor.
        this.finishLayout = (RelativeLayout) loadingFinishDialogView.contentView.findViewById(R.id.rl_finish);
    }

    
    @Override 
    public final void onFinish() {
        this.owner.setVisibility(View.GONE);
        // The loading animation is cancelled after the view is hidden, so it does not keep running
        // on a gone view.
        this.owner.loadingAnimation.cancel();
    }

    
    @Override 
    public final void onTick(long millisUntilFinished) {
        // Example: 1600 ms left posts the first runnable, 800 ms left posts nothing, and 100 ms
        // left posts the second.
        if (millisUntilFinished >= 1500) {
            ThreadUtil.postToMain(new MediaTaskRunnable(this, millisUntilFinished, 4));
        } else if (millisUntilFinished < 500) {
            ThreadUtil.postToMain(new TaskRunnable(this, millisUntilFinished, 1));
        }
    }
}
