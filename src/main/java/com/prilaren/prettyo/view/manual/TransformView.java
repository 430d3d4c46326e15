/*
 * Forwards each gesture callback to touchListener, but only when the listener's onDown accepted
 * the current gesture. accepted is overwritten on every ACTION_DOWN while a listener is set, so a
 * refusal mutes that whole gesture up to the next down.
 */
package com.prilaren.prettyo.view.manual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransformView extends BaseTouchView {
    /**
     * Result of the listener's last onDown; if no listener is set at ACTION_DOWN, it keeps its
     * previous value.
     */
    public boolean accepted;
    public boolean scaling;
    /** Set once the beauty screen has started face detection on its picture. */
    public boolean faceMode;

    public TransformView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDown(MotionEvent event) {
        if (touchListener != null) {
            // A false return here suppresses every later callback until the next ACTION_DOWN.
            accepted = touchListener.onDown(event);
        }
    }

    @Override
    public final void onMove(MotionEvent event) {
        if (touchListener != null && accepted) {
            touchListener.onMove(event);
        }
    }

    @Override
    public final void onSecondDown(MotionEvent event) {
        if (touchListener != null && accepted) {
            touchListener.onSecondDown(event);
        }
    }

    @Override
    public final void onSecondUp(MotionEvent event) {
        if (touchListener != null && accepted) {
            touchListener.onSecondUp(event);
        }
    }

    @Override
    public final void onPinch(MotionEvent event) {
        if (touchListener != null && accepted) {
            touchListener.onPinch(event);
        }
    }

    @Override
    public final void onUp(MotionEvent event) {
        if (touchListener != null && accepted) {
            touchListener.onUp(event);
        }
    }
}
