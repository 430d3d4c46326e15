/*
 * Dragging moves the fractional position by the finger's travel divided by the tick spacing. Each
 * time its rounded whole value changes, the value listener gets that number as text. Release or
 * cancel sets position back to that whole value. onDraw reads position to draw only the ticks that
 * fit the width, labelling every tenth value. setRange and setValue clamp and redraw but tell no
 * listener, while the touch callback hears when each gesture starts and ends.
 */
package com.velnoza.enhancefox.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.util.DensityUtil;

import ruler.ValueListener;

/**
 * Horizontal tick strip of whole values from min to max. The value under the centre line is the
 * selected one; dragging moves the strip, reports each new whole value and snaps to it on release.
 */
public class RulerView extends View {
    /** Told when a drag of the ruler starts and when it stops. */
    public interface ScrollStateListener extends RulerCallbacks.TouchCallback {
        void onScrollStarted();

        void onScrollStopped();

        @Override
        default void onTouchStart() {
            onScrollStarted();
        }

        @Override
        default void onTouchEnd() {
            onScrollStopped();
        }
    }

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels between neighbouring whole values; position changes by one for every spacing pixels
     * dragged.
     */
    private final float spacing = DensityUtil.dp2px(8);
    private int min = 0;
    private int max = 100;
    /**
     * Always within min..max, because setValue clamps it and a drag rounds an already clamped
     * position.
     */
    private int value;
    /** Value under the centre line while dragging; equals value once snapped. */
    private float position;
    /**
     * X of the previous touch event; each move adds only the travel since that event.
     */
    private float lastX;
    private ValueListener valueListener;
    private RulerCallbacks.TouchCallback touchCallback;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(DensityUtil.dp2px(1));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dp2px(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStrokeWidth(DensityUtil.dp2px(2));
    }

    /**
     * Bounds may come in either order: setRange(100, 0) gives min 0 and max 100. Re-running
     * setValue pulls the current value into the new range without notifying.
     */
    public void setRange(int min, int max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        setValue(value);
    }

    /** Moves the ruler to v (clamped to the range) without telling the value listener. */
    public void setValue(int v) {
        value = Math.max(min, Math.min(max, v));
        position = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValueListener(ValueListener listener) {
        valueListener = listener;
    }

    public void setTouchCallback(RulerCallbacks.TouchCallback callback) {
        touchCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float bottom = getHeight() * 0.6f;
        float shortTick = DensityUtil.dp2px(10);
        float longTick = DensityUtil.dp2px(20);
        // Only ticks that can land inside the view are drawn. With a 400 px view, spacing 20 px
        // and position 50.4, cx / spacing is 10, so first is floor(40.4) = 40 and last is
        // ceil(60.4) = 61, each then clamped to min..max.
        int first = Math.max(min, (int) Math.floor(position - cx / spacing));
        int last = Math.min(max, (int) Math.ceil(position + cx / spacing));
        for (int v = first; v <= last; v++) {
            float x = cx + (v - position) * spacing;
            // Every tenth value gets a long tick and a label; a negative multiple such as -20 also
            // qualifies, since its remainder is 0.
            boolean major = v % 10 == 0;
            canvas.drawLine(x, bottom - (major ? longTick : shortTick), x, bottom, tickPaint);
            if (major) {
                canvas.drawText(String.valueOf(v), x, bottom + textPaint.getTextSize() + DensityUtil.dp2px(4), textPaint);
            }
        }
        // The centre marker is drawn after the ticks so it stays on top of them.
        canvas.drawLine(cx, bottom - longTick - DensityUtil.dp2px(6), cx, bottom, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views while this one is disabled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (touchCallback != null) {
                    touchCallback.onTouchStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left brings higher values under the centre line.
                position = Math.max(min, Math.min(max, position - (event.getX() - lastX) / spacing));
                lastX = event.getX();
                // Rounding makes the reported value change halfway between ticks: position 34.6
                // reports 35. The listener hears only real changes, so a slow drag within one tick
                // sends nothing.
                int v = Math.round(position);
                if (v != value) {
                    value = v;
                    if (valueListener != null) {
                        valueListener.onValueChanged(String.valueOf(v));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping back to the whole value lines the selected tick up exactly under the
                // centre line.
                position = value;
                invalidate();
                if (touchCallback != null) {
                    touchCallback.onTouchEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
