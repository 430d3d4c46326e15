package app.dialog2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velnoza.enhancefox.R;

import app.click.ViewClickListener;

/**
 * Processing dialog with a progress bar and a close button. When shown with a positive duration
 * the bar runs to the end over that many milliseconds; a duration, progress, progressRange or
 * type of -1 shows a bar without an end. setProgress moves the bar by hand (0 to 1). Closing
 * tells the listener, which decides what follows.
 */
public class LoadingDialog extends LoadingDialog2 {

    public interface LoadingDialogListener {
        void onClose();

        void onCancel();

        void onDismiss();
    }

    public interface Callback extends LoadingDialogListener {
    }

    public LoadingDialogListener listener;
    public int duration;
    public int progress;
    public int progressRange;
    public int type;

    public ProgressBar progressBar;
    public ValueAnimator animator;

    public LoadingDialog(Context context, LoadingDialogListener listener) {
        super(context);
        this.listener = listener;
        setOnCancelListener(d -> {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        });
        setOnDismissListener(d -> {
            if (animator != null) {
                animator.cancel();
            }
            if (this.listener != null) {
                this.listener.onDismiss();
            }
        });
    }

    @Override
    public View createView() {
        View content = createMessageView(context.getString(R.string.Please_wait_for_moment), context.getString(R.string.cancel));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        ((LinearLayout) content).addView(progressBar, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return content;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickListener(this, 18));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (animator != null) {
            animator.cancel();
        }
        boolean endless = duration < 0 || progress < 0 || progressRange < 0 || type < 0;
        progressBar.setIndeterminate(endless);
        progressBar.setProgress(0);
        if (!endless && duration > 0) {
            animator = ValueAnimator.ofInt(0, progressBar.getMax());
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> progressBar.setProgress((Integer) a.getAnimatedValue()));
            animator.start();
        }
    }

    /** Moves the bar to the given share of the work, 0 to 1. */
    public void setProgress(float value) {
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(Math.round(Math.max(0f, Math.min(1f, value)) * progressBar.getMax()));
        }
    }
}
