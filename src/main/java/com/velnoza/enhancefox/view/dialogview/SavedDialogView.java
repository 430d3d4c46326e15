/*
 * Shows a short-lived saved banner. initView inflates the layout, puts an optional message on the
 * finish text and builds a 2000 ms CountDownTimer, which show starts. The timer slides the banner
 * down near the start and back up near the end, then hides the whole view. The view consumes every
 * touch that reaches it.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;

import app.util3.ThreadUtil;

public class SavedDialogView extends FrameLayout {
    public View rootView;
    public TextView finishText;
    public CountDownTimer timer;
    /**
     * Read by initView, so only the message constructor, which sets it before calling initView,
     * shows custom text; an empty or null value keeps the layout's own text.
     */
    public String message;

    public SavedDialogView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context){
        rootView = LayoutInflater.from(context).inflate(R.layout.saved_dialog, this);
        finishText = rootView.findViewById(R.id.tv_finish);
        if (!TextUtils.isEmpty(message)) {
            finishText.setText(message);
        }
        // Runs for 2000 ms with a tick every 10 ms. The first tick with 1500 ms or more left (the
        // first 500 ms) slides the banner in. The first tick under 500 ms left slides it out. Other
        // ticks post nothing and the banner stays.
        timer = new CountDownTimer(2000, 10) {
            // Looked up once, when the timer is built; rootView is already inflated by then.
            public RelativeLayout finishLayout = rootView.findViewById(R.id.rl_finish);
            // Keeps each slide to a single run among the many ticks that fall within its window.
            public boolean slidIn;

            @Override
            public final void onTick(long millisUntilFinished) {
                if (millisUntilFinished >= 1500 && !slidIn) {
                    slidIn = true;
                    ThreadUtil.postToMain(() -> {
                        // Starts 450 px above its resting place and moves down over 150 ms; the
                        // values are absolute because no type is given.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -450, 0);
                        translateAnimation.setDuration(150);
                        finishLayout.startAnimation(translateAnimation);
                        finishLayout.setVisibility(VISIBLE);
                    });
                } else if (millisUntilFinished < 500 && slidIn) {
                    slidIn = false;
                    ThreadUtil.postToMain(() -> {
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -450);
                        translateAnimation.setDuration(150);
                        finishLayout.startAnimation(translateAnimation);
                        finishLayout.setVisibility(INVISIBLE);
                    });
                }
            }

            @Override
            public final void onFinish() {
                // Hides this whole view, not just the banner, once the 2000 ms run ends.
                setVisibility(GONE);
            }
        };
    }
    public SavedDialogView(@NonNull Context context, String message) {
        super(context);
        this.message = message;
        initView(context);
    }

    public SavedDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void showSaveDialog() {
        timer.start();
    }

    public final void show() {
        showSaveDialog();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so none passes to the views
        // beneath it.
        return true;
    }

    /**
     * A timer of this view's show animation: each tick posted with it (MediaTaskRunnable kind 5)
     * scales and fades view in.
     */
    public abstract class ShowTimer extends CountDownTimer {
        public final SavedDialogView outer = SavedDialogView.this;
        public View view;

        public ShowTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }
}
