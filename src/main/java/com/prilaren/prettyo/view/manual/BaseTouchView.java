/*
 * Base for views that turn the raw touch stream into gesture callbacks: first finger down, second
 * finger down and up, one-finger move versus two-finger pinch, and up. The superclass's
 * onTouchEvent runs first on every event. Once gestureCancelled is set, every event until the next
 * ACTION_DOWN is dropped and reported unhandled, and ACTION_DOWN clears the flag again. The method
 * returns true for ACTION_DOWN, so the view keeps receiving the gesture; for the other events it
 * returns the superclass's result. Subclasses supply the six callbacks, and touchListener is
 * stored here for them to forward to.
 */
package com.prilaren.prettyo.view.manual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseTouchView extends ConstraintLayout {
    /**
     * This class only ever clears the flag, on ACTION_DOWN.
     */
    public boolean gestureCancelled;

    public BaseTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Runs before the cancel check, so the layout's own handling sees every event, including
        // dropped ones.
        final boolean handledBySuper = super.onTouchEvent(event);
        // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        if (actionMasked != MotionEvent.ACTION_DOWN && gestureCancelled) {
            return false;
        }
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                gestureCancelled = false;
                onDown(event);
                // A view that returns false for ACTION_DOWN gets no further events of that
                // gesture.
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                onSecondDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only exactly two pointers count as a pinch; one or three or more go to onMove.
                // ACTION_CANCEL and other actions trigger no callback.
                if (event.getPointerCount() == 2) {
                    onPinch(event);
                } else {
                    onMove(event);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondUp(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                onUp(event);
                break;
            }
        }
        return handledBySuper;
    }

    public abstract void onDown(MotionEvent event);

    public abstract void onUp(MotionEvent event);

    public abstract void onMove(MotionEvent event);

    public abstract void onSecondDown(MotionEvent event);

    public abstract void onSecondUp(MotionEvent event);

    public abstract void onPinch(MotionEvent event);

    /**
     * An overload taking this class's TouchListener, separate from View's setOnTouchListener.
     */
    public void setOnTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public TouchListener touchListener;

    public interface TouchListener {
        boolean onDown(MotionEvent event);

        void onUp(MotionEvent event);

        void onMove(MotionEvent event);

        void onSecondDown(MotionEvent event);

        void onSecondUp(MotionEvent event);

        void onPinch(MotionEvent event);
    }
}
