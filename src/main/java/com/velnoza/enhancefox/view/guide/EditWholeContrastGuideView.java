/*
 * Dims the whole view with a translucent mask, except for a hole over the empty_item child, whose
 * position and size are read on every draw. The hole is moved by moving or resizing that child
 * through setLayoutParams and then redrawing.
 */
package com.velnoza.enhancefox.view.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;

import app.dialog2.QueryModelClickListener;

public class EditWholeContrastGuideView extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;
    public float targetX;
    public float targetY;
    public Paint maskPaint;
    public Paint strokePaint;
    public View targetView;
    public float strokeWidth = 7;
    public View rootView;

    public EditWholeContrastGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.edit_whole_contrast_guide_view, this);
        targetView = rootView.findViewById(R.id.empty_item);

        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#000000"));

        // Makes the guide clickable, so taps are handled here rather than reaching the views
        // beneath.
        rootView.setOnClickListener(new QueryModelClickListener(this, 13));
        // A layout draws nothing of its own unless told, so onDraw would not run for the mask.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are re-read at each draw, so the hole follows the target after layout changes;
        // for example, a 200x100 target at (50,300) leaves x 50 to 250 and y 300 to 400 uncovered.
        targetX = targetView.getX();
        targetY = targetView.getY();
        canvas.drawRect(0, 0, getWidth(), targetY, maskPaint);
        canvas.drawRect(0, targetY, targetX, targetY + targetView.getHeight(), maskPaint);
        canvas.drawRect(targetX + targetView.getWidth(), targetY, getWidth(), targetY + targetView.getHeight(), maskPaint);
        canvas.drawRect(0, targetY + targetView.getHeight(), getWidth(), getHeight(), maskPaint);
    }

    /**
     * This is an overload, not an override: it takes RelativeLayout.LayoutParams, so a call with
     * that static type goes to the target child, while a call with ViewGroup.LayoutParams still
     * sets this view's own params.
     */
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        targetView.setLayoutParams(layoutParams);
        invalidate();
    }
}
