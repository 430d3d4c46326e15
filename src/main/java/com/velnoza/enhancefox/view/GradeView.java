/*
 * Draws a row of five circles of rising size on a horizontal track and lets the user pick one by
 * touch, highlighting it in blue. onSizeChanged spreads the circles evenly across the width,
 * mirrored for right-to-left layouts, and stores their centres. Drawing and hit testing both read
 * those centres. Down and sufficiently long moves report the picked index through
 * updateCleanserSize, and lifting reports the final index through updateCleanserRadius.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.listeners.CleanserSizeController;

import display.ScreenUtils;

import format.DateFormatUtils;

public class GradeView extends View {
   
    /**
     * Diameter of the largest circle; every circle gets a slot this wide, which is also its touch
     * area.
     */
    public int maxSize;
    public int circleColor, trackColor, selectedColor;
    public int viewWidth, viewHeight;
    /**
     * Raw lists of Integer diameters and x centres in pixels, paired by index; the int casts below
     * unbox them.
     */
    public ArrayList sizes, centers;
    public Paint paint;
    public PointF touchPoint;
    /**
     * Starts at 0, the smallest circle.
     */
    public int selectedIndex;
    public CleanserSizeController listener;

    public GradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(ScreenUtils.dpToPx(2));
        trackColor = Color.parseColor("#DBDDEA");
        circleColor = Color.parseColor("#DBDDEA");
        selectedColor = Color.parseColor("#007CFF");

        sizes = new ArrayList();
        sizes.add(ScreenUtils.dpToPx(7));
        sizes.add(ScreenUtils.dpToPx(11));
        sizes.add(ScreenUtils.dpToPx(15));
        sizes.add(ScreenUtils.dpToPx(22));
        sizes.add(ScreenUtils.dpToPx(27));
        maxSize = (int) sizes.get(sizes.size() - 1);
        centers = new ArrayList();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Throws when five slots of the largest diameter cannot fit side by side.
        if (viewWidth < maxSize * sizes.size()) {
            throw new RuntimeException("长度不够");
        }

        centers.clear();
        // Width 1000 and maxSize 80 leave 600 spare pixels, so spacing is 150 and the centres fall
        // at 40, 270, 500, 730 and 960.
        int emptyLength = viewWidth - maxSize * sizes.size();
        int spacing = emptyLength / (sizes.size() - 1);
        int center = maxSize / 2;
        // In right-to-left layouts each centre becomes viewWidth minus it, so index 0 sits at the
        // right end.
        if (DateFormatUtils.isRtl()) {
            centers.add(viewWidth - center);
            for (int i = 1; i < sizes.size(); i++) {
                center += maxSize;
                center += spacing;
                centers.add(viewWidth - center);
            }
        } else {
            centers.add(center);
            for (int i = 1; i < sizes.size(); i++) {
                center += maxSize;
                center += spacing;
                centers.add(center);
            }
        }


    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (sizes.size() != centers.size()) {
            throw new RuntimeException("列表个数不一致");
        }

        if (sizes == null || sizes.isEmpty()) {
            return;
        }

        paint.setColor(trackColor);
        // The track runs from the first centre to the last at mid height, under the circles, with
        // the 2dp stroke width.
        canvas.drawLine(
                (int) centers.get(0), viewHeight / 2.0f,
                (int) centers.get(centers.size() - 1), viewHeight / 2.0f,
                paint
        );

        paint.setColor(circleColor);
        for (int i = 0; i < sizes.size(); i++) {
            canvas.drawCircle((int) centers.get(i), viewHeight / 2.0f, (int) sizes.get(i) / 2.0f, paint);
        }

        // The chosen circle is drawn again on top, at its own size, in the selected colour.
        if(selectedIndex < sizes.size() && selectedIndex >= 0){
            paint.setColor(selectedColor);
            canvas.drawCircle( (int) centers.get(selectedIndex), viewHeight / 2.0f, (int) sizes.get(selectedIndex) / 2.0f, paint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (sizes.size() != centers.size()) {
            throw new RuntimeException("列表个数不一致");
        }
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint = new PointF(event.getX(), event.getY());
                int index = findTouchedIndex();
                if (index != -1) {
                    selectedIndex = index;
                    invalidate();
                    if(listener != null){
                        listener.updateCleanserSize(selectedIndex);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - touchPoint.x;
                float deltaY = event.getY() - touchPoint.y;
                // Moves of 5px or less from the last handled point are ignored, and the reference
                // point only advances when a move passes this test, so small jitters cause no
                // updates.
                if ((float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) > 5) { 
                    touchPoint = new PointF(event.getX(), event.getY());
                    index = findTouchedIndex();
                    if (index != -1) {
                        selectedIndex = index;
                        invalidate();
                        if(listener != null){
                            listener.updateCleanserSize(selectedIndex);
                        }
                    }
                }
                break;
            // Lifting always reports updateCleanserRadius, with the previous index if the finger
            // ended outside every slot.
            case MotionEvent.ACTION_UP:
                touchPoint = new PointF(event.getX(), event.getY());
                index = findTouchedIndex();
                if (index != -1) {
                    selectedIndex = index;
                    invalidate();
                }

                if(listener != null){
                    listener.updateCleanserRadius(selectedIndex);
                }
                break;
        }
        return true;
    }

    /**
     * Returns the first slot whose maxSize-wide box around its centre holds the touch x, with any
     * y inside the view height, or -1; a hit also writes selectedIndex. With centres 40 and 270
     * and maxSize 80, x 300 hits index 1 (230 to 310) and x 150 hits none.
     */
    public final int findTouchedIndex() {
        for (int i = 0; i < sizes.size(); i++) {
            boolean flag = (int)centers.get(i) - maxSize / 2 <= touchPoint.x
                    && touchPoint.x <= (int)centers.get(i) - maxSize / 2 + maxSize
                    && 0 <= touchPoint.y
                    && touchPoint.y <= viewHeight;
            if (flag){
                selectedIndex = i;
                return i;
            }
        }
        return -1;
    }

    public int getSize() {
        return sizes.size();
    }

    public int getIndex() {
        return selectedIndex;
    }
}
