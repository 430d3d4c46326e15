/*
 * Shows a wait message with a cancel button, plus a percentage line and a tip added under it. Each
 * show() starts a fresh ten-second CountDownTimer that ticks every 100 ms. Each tick, and the
 * finish with 0 ms left, posts an update onto progressText. Dismissing the dialog cancels the
 * timer.
 */
package app.dialog2;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.click.SwitchClickListener;
import app.cut.callback.MultiTaskRunnable;

/**
 * Progress of a task whose length is not known: the percentage runs up to 99 over ten seconds,
 * and then a tip tells the user that it takes a little longer.
 */
public class ProgressDialog extends LoadingDialog2 {

    /**
     * Ten seconds at a 100 ms interval gives about 100 ticks per run.
     */
    private static final long SPAN_MS = 10000L;

    /** Counts the ten seconds down and posts each tick to the main thread. */
    public final class TickListener extends CountDownTimer {
        public final ProgressDialog outer = ProgressDialog.this;

        public TickListener() {
            super(SPAN_MS, 100L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are handed unchanged to the update posted on
            // progressText.
            progressText.post(new MultiTaskRunnable(this, millisUntilFinished, 1));
        }

        @Override
        public void onFinish() {
            // The finish posts the same update with zero left, so the last state is the zero case
            // even when the last tick stopped above zero.
            progressText.post(new MultiTaskRunnable(this, 0L, 1));
        }
    }

    public TextView progressText;
    public TextView tipView;
    public TickListener timer;

    public ProgressDialog(Context context) {
        super(context, context.getString(R.string.Please_wait_for_moment));
    }

    @Override
    public View createView() {
        // The cast needs createMessageView to return a LinearLayout. Inserting at positions 1 and
        // 2 puts both views after its first child rather than at the end.
        LinearLayout content = (LinearLayout) createMessageView(message, context.getString(R.string.cancel));
        progressText = new TextView(context);
        progressText.setGravity(android.view.Gravity.CENTER);
        tipView = new TextView(context);
        tipView.setGravity(android.view.Gravity.CENTER);
        tipView.setText(R.string.Please_wait_for_second);
        tipView.setVisibility(View.GONE);
        content.addView(progressText, 1);
        content.addView(tipView, 2);
        return content;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new SwitchClickListener(this, 25));
        // Cancelling here stops ticks from posting updates to a closed dialog.
        setOnDismissListener(d -> {
            if (timer != null) {
                timer.cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        tipView.setVisibility(View.GONE);
        // Cancelling the old timer first keeps a single countdown running when show() is called
        // again while one is active.
        if (timer != null) {
            timer.cancel();
        }
        timer = new TickListener();
        timer.start();
    }
}
