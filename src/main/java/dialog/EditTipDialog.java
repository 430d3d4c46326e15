package dialog;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Shown while the colorize editor works: progress and a close button. The close button only tells
 * the listener (which asks for confirmation). With duration above 0 (a result already at hand) the
 * dialog stays at least that many milliseconds, its bar filling over that time; with -1 the bar
 * follows setProgress.
 */
public final class EditTipDialog extends LoadingDialog2 {
    public interface EditTipListener {
        void onClose();

        void onConfirm();

        void onDismiss();
    }

    public final EditTipListener listener;
    public int duration = -1;
    public ProgressBar progressBar;
    private long shownAt;

    public EditTipDialog(Context context, EditTipListener listener) {
        super(context, context.getString(R.string.Please_wait_for_moment));
        this.listener = listener;
        setOnDismissListener(d -> listener.onDismiss());
    }

    @Override
    public View createView() {
        View content = createMessageView(message, context.getString(R.string.cancel));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        ((LinearLayout) content).addView(progressBar, 1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return content;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> listener.onClose());
    }

    @Override
    protected void onStart() {
        super.onStart();
        shownAt = SystemClock.uptimeMillis();
        progressBar.setProgress(0);
        if (duration > 0) {
            android.animation.ObjectAnimator fill = android.animation.ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            fill.setDuration(duration);
            fill.start();
        }
    }

    /** progress runs from 0 to 1. */
    public void setProgress(float progress) {
        if (progressBar != null && duration <= 0) {
            progressBar.setProgress(Math.round(Math.max(0f, Math.min(1f, progress)) * 100));
        }
    }

    /** Waits out the rest of duration before closing. */
    @Override
    public void dismiss() {
        long left = duration - (SystemClock.uptimeMillis() - shownAt);
        if (duration > 0 && isShowing() && left > 0 && progressBar != null) {
            progressBar.postDelayed(super::dismiss, left);
        } else {
            super.dismiss();
        }
    }
}
