/*
 * View that draws a filled circle with a thin outline, sized by its width and height fields rather
 * than by its measured size. setSize and setRadius change those fields and rebuild the layout
 * params to match, keeping a RelativeLayout child's centre in place. draw paints the fill first
 * and then the stroke over it.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import screen.ScreenUtils;

public class CircleColorView extends View implements View.OnClickListener {

    public Paint paint;
    public int width;
    public int height;
    public int fillColor;
    public int strokeColor;
    public int strokeWidth;

    /**
     * 34 dp, converted once at class load; setSize falls back to it when given 0.
     */
    public static int DEFAULT_SIZE = ScreenUtils.dpToPx(34);

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeColor = 0xff999999;
        fillColor = 0xffffffff;
        strokeWidth = 1;
        width = ScreenUtils.dpToPx(34);
        height = ScreenUtils.dpToPx(34);

        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (paint == null)
            paint = new Paint();

        // 设置填充颜色
        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL); // 充满
        // Stroke width has no effect on FILL drawing, and it is overwritten below before the
        // outline is drawn.
        paint.setStrokeWidth(8);
        // Centre and radius come from the width field, not getWidth(); integer division makes a 35
        // px width centre at 17.
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);

        // 设置描边
        paint.setStyle(Paint.Style.STROKE); // 空心
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        // The radius is 1 px smaller so that a 1 px outline, centred on the circle's edge, stays
        // inside the view's bounds.
        canvas.drawCircle(width / 2, height / 2, width / 2 - 1, paint);
    }

    public void setRadius(int radius) {
        setSize(2 * radius);
    }

    public void setSize(int size) {
        if (size == 0) {
            size = DEFAULT_SIZE;
        }
        width = height = size;

        ViewGroup.LayoutParams layoutParam = getLayoutParams();
        // Frame and Linear params are replaced by new ones holding only the new size, dropping
        // margins and gravity; other non-Relative types keep their old params even though the
        // fields changed.
        if (layoutParam != null
                && !(layoutParam instanceof RelativeLayout.LayoutParams)) {
            if (layoutParam instanceof FrameLayout.LayoutParams) {
                layoutParam = new FrameLayout.LayoutParams(width, height);
                setLayoutParams(layoutParam);
            } else if (layoutParam instanceof LinearLayout.LayoutParams) {
                layoutParam = new LinearLayout.LayoutParams(width, height);
                setLayoutParams(layoutParam);
            }
        } else if (layoutParam != null) {
            // 保持原中心点
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParam;
            // Example: an old 40×40 circle at margins (100, 100) has its centre at (120, 120); new
            // size 20 gives margins (110, 110).
            float centerX = (float) lp.leftMargin + (float) lp.width / 2;
            float centerY = (float) lp.topMargin + (float) lp.height / 2;
            int left = (int) (centerX - width / 2.0f);
            int top = (int) (centerY - height / 2.0f);
            lp = new RelativeLayout.LayoutParams(width, height);
            lp.leftMargin = left;
            lp.topMargin = top;
            setLayoutParams(lp);
        } else {
            // With no params yet, the view is centred in a RelativeLayout parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
    }

}
