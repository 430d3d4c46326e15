/*
 * Shows a 'saved' overlay for two seconds, driven by a CountDownTimer that ticks every 10 ms.
 * During the first 500 ms the rl_finish box grows and fades in; for the next second nothing
 * changes; in the last 500 ms it shrinks and fades out, and onFinish sets the overlay GONE. Each
 * tick posts a small Runnable through ThreadUtils.post carrying the remaining time, which then
 * calls applyProgressIn or applyProgressOut. Both apply changes only when the context is a
 * ShareActivity that is neither finishing nor destroyed. The overlay becomes visible from the
 * first applied in-frame after startCountdown().
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.util.ThreadUtils;

public class SavedDialogView extends FrameLayout {
    private View contentView;

    private CountDownTimer timer;

    public SavedDialogView(Context context) {
        super(context);
        initView(context);
    }

    public SavedDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.saved_dialog, this);
        // The timer is created once here, so startCountdown() only starts it and does not rebuild
        // it.
        timer = new CountDownTimer(2000, 10) {

            // Initialised when the anonymous timer is constructed, which must come after
            // contentView is inflated on the line above.
            private RelativeLayout finishLayout = contentView.findViewById(R.id.rl_finish);

            // first 500 ms animate in, last 500 ms animate out
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks with 500 to 1500 ms left post nothing, so the box keeps the values from
                // the last in-frame, which are close to full size and opacity.
                if (millisUntilFinished >= 1500) {
                    ThreadUtils.post(new ProgressInFrame(this, millisUntilFinished));
                } else if (millisUntilFinished < 500) {
                    ThreadUtils.post(new ProgressOutFrame(this, millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                // Runs directly, with no ShareActivity check, so the overlay is always hidden when
                // the timer ends.
                setVisibility(GONE);
            }

            public void applyProgressIn(long millisUntilFinished) {
                ShareActivity activity = null;
                if (getContext() instanceof ShareActivity) {
                    activity = (ShareActivity) getContext();
                }

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // For example, 1750 ms left gives delta 250, scale 0.75 and alpha 0.5. At 2000
                    // ms the box is at half size and invisible, and at 1500 ms it is at full size
                    // and opaque.
                    float delta = millisUntilFinished - 1500f;
                    float scale = 1 - (delta / 1000f);
                    float progress = 1 - (delta / 500);

                    finishLayout.setAlpha(progress);
                    finishLayout.setScaleX(scale);
                    finishLayout.setScaleY(scale);
                    // Visibility is set on every in-frame, so the overlay appears only once the
                    // activity check passes.
                    setVisibility(View.VISIBLE);
                }
            }

            public void applyProgressOut(long millisUntilFinished) {
                ShareActivity activity = null;
                if (getContext() instanceof ShareActivity) {
                    activity = (ShareActivity) getContext();
                }

                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Scale and alpha follow the same ratio, for example 250 ms left gives 0.5,
                    // falling towards 0 as the timer ends.
                    float progress1 = millisUntilFinished / 500f;
                    finishLayout.setAlpha(progress1);
                    finishLayout.setScaleX(progress1);
                    finishLayout.setScaleY(progress1);
                }
            }

            /** One animate-in frame of the timer, run on the main thread. */
            final class ProgressInFrame implements Runnable {
                private final long millisUntilFinished;

                ProgressInFrame(CountDownTimer timer, long millisUntilFinished) {
                    this.millisUntilFinished = millisUntilFinished;
                }

                @Override
                public void run() {
                    applyProgressIn(millisUntilFinished);
                }
            }

            /** One animate-out frame of the timer, run on the main thread. */
            final class ProgressOutFrame implements Runnable {
                private final long millisUntilFinished;

                ProgressOutFrame(CountDownTimer timer, long millisUntilFinished) {
                    this.millisUntilFinished = millisUntilFinished;
                }

                @Override
                public void run() {
                    applyProgressOut(millisUntilFinished);
                }
            }
        };
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void startCountdown() {
        timer.start();
    }

    // consume touches so they do not reach the views behind the dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
