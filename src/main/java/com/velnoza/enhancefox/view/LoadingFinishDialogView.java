/*
 * Overlay that plays a two-second finish animation on show: the finish panel grows and fades in
 * during the first 500 ms, holds, then fades and shrinks out during the last 500 ms before the
 * overlay hides. A CountDownTimer ticking every 10 ms drives it, and each tick posts the visual
 * update to the UI thread.
 */
package com.velnoza.enhancefox.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.ThreadUtils;

public class LoadingFinishDialogView extends FrameLayout {

    private View root;

    private CountDownTimer timer;

    public LoadingFinishDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.loading_finish_dialog, this);
        timer = new CountDownTimer(2000, 10) {

            int tickCount = 0;

            private RelativeLayout finishView = root.findViewById(R.id.rl_finish);

            @Override
            public void onTick(long millisUntilFinished) {
                tickCount ++;
                // With 2000 to 1500 ms left the panel fades in, and under 500 ms it fades out;
                // ticks in between leave it as it was.
                if (millisUntilFinished >= 1500) {
                    ThreadUtils.runOnUiThread(() -> fadeIn(millisUntilFinished));
                } else if (millisUntilFinished < 500){
                    ThreadUtils.runOnUiThread(() -> fadeOut(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                setVisibility(View.GONE);
                timer.cancel();
            }

            public void fadeIn(long millisUntilFinished) {
                // Skips the update when the context is not an Activity, or when that Activity is
                // finishing or destroyed.
                Activity act = null;
                if (getContext() instanceof Activity) {
                    act = ((Activity) getContext());
                }
                if (act == null || act.isFinishing() || act.isDestroyed()) {
                    return;
                }
                // E.g. with 2000 ms left this gives 500, so scale 0.5 and alpha 0; with 1500 ms
                // left it gives 0, so scale 1 and alpha 1.
                millisUntilFinished -= 1500;
                float scale = millisUntilFinished / 1000f;
                scale = 1f - scale;
                finishView.setAlpha(1f - millisUntilFinished / 500f);
                finishView.setScaleX(scale);
                finishView.setScaleY(scale);
            }

            public void fadeOut(long millisUntilFinished) {
                Activity act = null;
                if (getContext() instanceof Activity) {
                    act = ((Activity) getContext());
                }
                if (act == null || act.isFinishing() || act.isDestroyed()) {
                    return;
                }
                // Alpha and scale both fall linearly from 1 at 500 ms left toward 0 at the end.
                finishView.setAlpha(millisUntilFinished / 500f);
                finishView.setScaleX(millisUntilFinished / 500f);
                finishView.setScaleY(millisUntilFinished / 500f);
            }
        };
        root.setOnClickListener(ConsumeClickListener.instance);
    }

    public void show(){
        setVisibility(View.VISIBLE);
        timer.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
