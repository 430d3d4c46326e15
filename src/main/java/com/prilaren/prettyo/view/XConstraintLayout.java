/*
 * Lets a ConstraintLayout take touch events away from its children. While intercepting is on,
 * onInterceptTouchEvent claims every event, or only those inside interceptRect when one is set.
 * setInterceptMoment switches interception on and posts a delayed runnable tagged with a fresh
 * interceptToken.
 */
package com.prilaren.prettyo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.ActionRunnable2;

public class XConstraintLayout extends ConstraintLayout {
    public boolean intercepting = false;
    public Rect interceptRect;
    public int interceptToken;

    public XConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        intercepting = intercept;
        interceptRect = null;
    }

    public void setInterceptMoment(long ms) {
        // Each call increments the token, so any runnable posted earlier carries a value that no
        // longer equals interceptToken.
        int curToken = ++interceptToken;
        setIntercept(true);
        postDelayed(new ActionRunnable2(this, curToken, 5), ms);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercepting) {
            // A null rect means the whole layout; touch coordinates are truncated to whole pixels
            // before the test.
            boolean should = interceptRect == null || interceptRect.contains((int) ev.getX(), (int) ev.getY());
            if (should) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Incrementing on detach leaves the token held by a pending runnable different from the
        // current one.
        ++interceptToken;
        super.onDetachedFromWindow();
    }
}
