/*
 * Dims the whole view with a translucent mask, except for a rectangular hole set by highlight, to
 * point the user at one item. highlight stores the hole's corner and size, moves the empty_item
 * child onto the hole and asks for a redraw. onDraw then fills four rectangles around the hole.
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

import app.dialog.DialogClickListener;

import com.velnoza.enhancefox.R;

public class EditBlurGuideView extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;
    public float selectX;
    public float selectY;
    public float selectWidth;
    public float selectHeight;
    public Paint maskPaint;
    public Paint strokePaint;
    public View emptyItem;
    public float strokeWidth = 7;
    public View rootView;

    public EditBlurGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.edit_blur_guide_view, this);
        emptyItem = rootView.findViewById(R.id.empty_item);

        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#000000"));

        // Setting a listener makes the guide clickable, so taps are handled here and not passed
        // through to the screen beneath.
        rootView.setOnClickListener(new DialogClickListener(this, 5));
    }

    public final void highlight(float[] coordinates, int width, int height) {
        // coordinates needs at least two entries: x at index 0 and y at index 1.
        selectX = coordinates[0];
        selectY = coordinates[1];
        emptyItem.setX(selectX);
        emptyItem.setY(selectY);
        this.selectWidth = width;
        this.selectHeight = height;
        invalidate();
        setVisibility(VISIBLE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Four strips leave the hole uncovered. For example, on 1080x1920 with a 300x150 hole at
        // (100,200): the top strip covers y 0 to 200 at full width, the left and right strips
        // cover x 0 to 100 and 400 to 1080 between y 200 and 350, and the bottom strip covers 350
        // to 1920.
        canvas.drawRect(0, 0, getWidth(), selectY, maskPaint);

        canvas.drawRect(0, selectY, selectX, selectY + selectHeight, maskPaint);

        canvas.drawRect(selectX + selectWidth, selectY, getWidth(), selectY + selectHeight, maskPaint);

        canvas.drawRect(0, selectY + selectHeight, getWidth(), getHeight(), maskPaint);
    }
}
