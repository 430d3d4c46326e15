/*
 * A before/after comparison control made of two buttons with selected-state overlays, a
 * GradientAnimView, and a tap detector covering the whole view that reports to a TapListener. The
 * constructor inflates the layout, binds the views, reads two resource ids from styled attributes,
 * starts in the after state and posts a deferred task. setAfter switches the overlays and sets the
 * animation view's wipeSize to its full sweepRange or to 0. postResize hands a width and height to
 * a task run on the animation view's message queue.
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

import util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.GradientAnimView;

import app.listeners.TaskRunnable;

import app.click.ViewClickListener;

import app.click2.ViewActionClickListener;


public class ContrastView extends FrameLayout {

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
     * Guards startAnimation: while true, later calls return without replaying the animation.
     */
    public boolean animStarted = false;

    public PointF touchDownPoint = new PointF();
    public long touchDownTime;
    public TapListener callback;
    public int beforeResId, afterResId;

    public ContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.button_contrast_view, this);
        ButterKnife.bind(this);
        // Index 1 of the attribute set gives the before resource and index 0 the after one.
        // recycle returns the TypedArray for reuse, so it must come after both reads.
        TypedArray a = context.obtainStyledAttributes(attrs, ScreenUtils.contrastViewAttrs);
        beforeResId = a.getResourceId(1, 0);
        afterResId = a.getResourceId(0, 0);
        a.recycle();
        // Button overlays start as setAfter(true) would set them, but animView's wipeSize is left
        // untouched here.
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);
        btnBefore.setOnClickListener(new ViewActionClickListener(this, 5));
        btnAfter.setOnClickListener(new ViewClickListener(this, 7));

        post(new app.video.export.TaskRunnable(this, 3));
    }

    public final void startAnimation() {
        if (animStarted) {
            return;
        }
        animView.playForward();
        animStarted = true;
    }

    public final void startAnim() {
        startAnimation();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(event.getX(), event.getY());
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (ScreenUtils.isClick(touchDownPoint.x, touchDownPoint.y,
                        event.getX(), event.getY(), touchDownTime)) {
                    if (callback != null) {
                        callback.onTap();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * true selects after: its overlay shows and the wipe spans the full sweepRange. false selects
     * before with a wipe of 0. invalidate makes the animation view redraw with the new wipeSize.
     */
    public void setAfter(boolean after) {
        if (after) {
            btnBeforeSel.setVisibility(INVISIBLE);
            btnAfterSel.setVisibility(VISIBLE);
            animView.wipeSize = animView.sweepRange;
            animView.invalidate();
        } else {
            btnBeforeSel.setVisibility(VISIBLE);
            btnAfterSel.setVisibility(INVISIBLE);
            animView.wipeSize = 0;
            animView.invalidate();
        }
    }

    public final void postResize(int width, int height) {
        animView.post(new TaskRunnable(this, width, height, 1));
    }

    public TapListener getCallback() {
        return callback;
    }

    public void setCallback(TapListener callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
    }

    public interface TapListener {
        void onTap();
    }

}
