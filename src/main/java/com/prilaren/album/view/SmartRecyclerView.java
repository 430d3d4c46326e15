/*
 * RecyclerView whose touch interception can be vetoed by a listener and whose fling velocities are
 * multiplied by a settable factor.
 */
package com.prilaren.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SmartRecyclerView extends RecyclerView {
    public float speed;
    public InterceptListener interceptListener;

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // With no listener the default interception runs; a listener returning false blocks it for
        // this event.
        if (interceptListener != null && !interceptListener.shouldIntercept()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        // Each product is truncated to int, so speed 1.5 turns 1000 into 1500. Speed starts at 0,
        // so flings carry no velocity until setSpeed is called.
        velocityX *= speed;
        velocityY *= speed;
        return super.fling(velocityX, velocityY);
    }

    public void setInterceptListener(InterceptListener listener) {
        interceptListener = listener;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public interface InterceptListener {
        boolean shouldIntercept();
    }
}
