/*
 * Shows a before/after switch over a gradient wipe animation and reports taps on the whole view to
 * a listener. The constructor inflates, binds, reads two image resource ids from XML attributes,
 * marks the after button selected, wires the two buttons and posts a further task. setAfter snaps
 * the wipe fully open or closed, startAnimation plays it forward once, and animateTo queues an
 * animation between two positions on the anim view.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.anim.AnimStartTask;

import app.click.SwitchClickListener;

import app.dispatch4.TaskRunnable;

import app.dispatch4.ViewClickDispatcher;

import util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.GradientAnimView;

public class OneMoreContrastView extends FrameLayout {
    @BindView(R.id.iv_left)
    public ImageView ivLeft;

    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;

    @BindView(R.id.btn_before)
    public View btnBefore;
    @BindView(R.id.btn_after)
    public View btnAfter;
    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;
    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;

    @BindView(R.id.anim_view)
    public GradientAnimView animView;

    /**
     * Set by startAnimation and never cleared in this class, so the forward play happens at most
     * once per view.
     */
    public boolean animStarted = false;


    public Callback2 callback;

    public int leftResId;
    public int rightResId;

    public void setContext(Context context) {
    }

    public OneMoreContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.button_contrast_view, this);

        ButterKnife.bind(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ScreenUtils.CONTRAST_VIEW_ATTRS);
        // Index 1 gives the left id and index 0 the right, each 0 when unset; the ids are only
        // stored here.
        leftResId = typedArray.getResourceId(1, DEFAULT_MODE);
        rightResId = typedArray.getResourceId(0, DEFAULT_MODE);
        typedArray.recycle();

        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);

        btnBefore.setOnClickListener(new SwitchClickListener(this, 11));
        btnAfter.setOnClickListener(new ViewClickDispatcher(this, 2));


        // Queued with post, so it runs on the UI thread after the constructor returns.
        post(new TaskRunnable(this, 2));
    }

    public final void startAnimation() {
        if (animStarted) {
            return;
        }
        animView.playForward();
        animStarted = true;
    }

    public PointF downPoint = new PointF();
    public long touchDownTime;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down position and time are kept so ACTION_UP can ask ScreenUtils.isClick whether
                // the gesture counts as a click.
                downPoint.set(event.getX(), event.getY());
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (ScreenUtils.isClick(downPoint.x, downPoint.y,
                        event.getX(), event.getY(), touchDownTime)) {
                    if (callback != null) {
                        callback.onClick();
                    }
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the matching ACTION_UP coming
        // to this view.
        return true;
    }

    public void setAfter(boolean isAfter) {
        if (isAfter) {
            btnBeforeSel.setVisibility(INVISIBLE);
            btnAfterSel.setVisibility(VISIBLE);
            // After spans the wipe over the full sweepRange and before sets it to 0; invalidate
            // repaints at once without animating.
            animView.wipeSize = animView.sweepRange;
            animView.invalidate();
        } else {
            btnBeforeSel.setVisibility(VISIBLE);
            btnAfterSel.setVisibility(INVISIBLE);
            animView.wipeSize = 0;
            animView.invalidate();
        }
    }


    public static final int DEFAULT_MODE = 0;

    public final void animateTo(int from, int to) {
        // Posted on animView, so the task runs on the UI thread later rather than inside this
        // call.
        animView.post(new AnimStartTask(this, from, to, 1));
    }

    public interface Callback2 {
        void onClick();
    }

    public Callback2 getCallback() {
        return callback;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
}
