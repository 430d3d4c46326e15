package dialog;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * Shown while an enhance runs: progress and a close button. The close button closes it and tells
 * the callback (which asks for confirmation). With minDuration above 0 (a result already at hand) the
 * dialog stays at least that many milliseconds, its bar filling over that time; with -1 the bar
 * follows setProgress.
 */
public class EnhanceLoadingDialog extends LoadingDialog2 {
    public interface Callback {
        void onShow();

        void onClose();

        void onDismiss();
    }

    public final Callback callback;
    public int minDuration = -1;
    public ProgressBar progressBar;
    private long shownAt;

    public EnhanceLoadingDialog(Context context, Callback callback) {
        super(context, context.getString(R.string.Please_wait_for_moment));
        this.callback = callback;
        setOnShowListener(d -> callback.onShow());
        setOnDismissListener(d -> callback.onDismiss());
    }

    /** The shortest time it stays up; a subclass may keep it under another name. */
    protected int minDuration() {
        return minDuration;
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
        buttons[0].setOnClickListener(v -> {
            dismiss();
            callback.onClose();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        shownAt = SystemClock.uptimeMillis();
        progressBar.setProgress(0);
        if (minDuration() > 0) {
            android.animation.ObjectAnimator fill = android.animation.ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            fill.setDuration(minDuration());
            fill.start();
        }
    }

    /** progress runs from 0 to 1. */
    public void setProgress(float progress) {
        if (progressBar != null && minDuration() <= 0) {
            progressBar.setProgress(Math.round(Math.max(0f, Math.min(1f, progress)) * 100));
        }
    }

    /** Waits out the rest of minDuration before closing. */
    @Override
    public void dismiss() {
        long left = minDuration() - (SystemClock.uptimeMillis() - shownAt);
        if (minDuration() > 0 && isShowing() && left > 0 && progressBar != null) {
            progressBar.postDelayed(super::dismiss, left);
        } else {
            super.dismiss();
        }
    }
}
