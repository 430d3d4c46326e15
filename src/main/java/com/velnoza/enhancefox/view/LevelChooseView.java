/*
 * Draws a horizontal row of size evenly spaced dots and lets the user pick one by touch.
 * onSizeChanged turns the width into dot centre x-coordinates in positions, and onDraw and
 * getTouchedIndex both index into that list. Both therefore depend on positions and size agreeing.
 * A press, drag or release updates index and redraws. Press and drag also report the new index to
 * the DeNoiseModeSelector listener.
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

import com.velnoza.enhancefox.BaseApplication;

import java.util.ArrayList;

import app.click.DeNoiseModeSelector;
import util.ScreenUtils;

public class LevelChooseView extends View {
    /**
     * The dot count; it is also the divisor for the width in onSizeChanged, so it must be at least
     * 1.
     */
    public int size = 4; // 点的总数量

    /**
     * 设置点的数量
     *
     * @param size 点的数量
     */
    public void setSize(int size) {
        this.size = size;
        // Recomputes positions at the current width straight away, because Android will not call
        // onSizeChanged when only the count changes; before the first layout, the layout pass
        // builds positions instead.
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    public int getSize() {
        return size;
    }

    /**
     * Diameter in pixels; onDraw draws each dot with radius dotSize / 2.
     */
    public int dotSize = ScreenUtils.dp2px(10.0F); // 点的大小2*r
    public int lineColor; // 曲线颜色
    public int selectColor; // the selection orange of the level labels
    public Paint paint;
    /**
     * Centre x of each dot in pixels, left to right, filled by onSizeChanged.
     */
    public ArrayList<Integer> positions;
    public PointF touchPoint; // 手指/鼠标的点击位置
    /**
     * Zero-based; getTouchedIndex also writes it directly whenever a touch lands on a dot.
     */
    public int index; // 上次选中的点

    // 获取所选模式，想获取选中点是第几个就写成index+1
    public int getIndex() {
        return index;
    }

    /**
     * Copied from h in onSizeChanged; dots are drawn at height / 2, and touches count only with y
     * between 0 and height.
     */
    public int height; // 当前view的高度

    public DeNoiseModeSelector listener = null;

    public LevelChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(ScreenUtils.dp2px(2.0F));
        lineColor = Color.parseColor("#EDF0F6");
        selectColor = Color.parseColor("#FF8A00");
        positions = new ArrayList<>();
    }


    @Override
    public final void onDraw(Canvas canvas) {
        // positions is rebuilt in onSizeChanged, which setSize also calls once the view has a
        // width. If the counts still differ, debug builds throw; other builds draw nothing.
        if (size != positions.size()) {
            if (BaseApplication.debugMode) {
                throw new RuntimeException("列表个数不一致");
            } else {
                return;
            }
        }

        // Draws the connecting line and every dot in lineColor first, then repaints only the
        // selected dot in selectColor on top. The paint colour is set again before each pass
        // because paint is shared.
        if (!positions.isEmpty()) {
            paint.setColor(lineColor);
            canvas.drawLine(positions.get(0), height / 2f, positions.get(positions.size() - 1), height / 2f, paint);
            for (int i = 0; i < positions.size(); i++) {
                canvas.drawCircle(positions.get(i), height / 2f, dotSize / 2f, paint);
            }
            // Guards against an index left over from a larger size.
            if (index < positions.size() && index >= 0) {
                paint.setColor(selectColor);
                canvas.drawCircle(positions.get(index), height / 2f, dotSize / 2f, paint);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        // 均分宽度，点位于每段的中心
        positions.clear();
        // Splits the width into size equal slots and centres a dot in each: with w 400 and size 4,
        // step is 100 and the centres are 50, 150, 250 and 350. Integer division drops any
        // remainder on the right.
        int step = w / size;
        int centre = step / 2;
        positions.add(centre);
        for (int i = 1; i < size; i++) {
            centre += step;
            positions.add(centre);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Unlike onDraw, this check throws in every build, not only in debug mode.
        if (size != positions.size()) {
            throw new RuntimeException("列表个数不一致");
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press position is stored because ACTION_MOVE measures distance from it; a
                // move without an earlier down would find touchPoint null.
                touchPoint = new PointF(event.getX(), event.getY());
                int tmp = getTouchedIndex();
                if (tmp != -1) {
                    index = tmp;
                    invalidate();
                    if (listener != null) {
                        listener.setDeNoiseMode(index);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchPoint.x;
                float dy = event.getY() - touchPoint.y;
                // Drags shorter than 5 pixels from the last recorded point are ignored. This keeps
                // small jitter from re-running the hit test and notifying the listener.
                boolean moved = (float) Math.sqrt(dy * dy + dx * dx) > 5.0F;
                if (moved) {
                    touchPoint = new PointF(event.getX(), event.getY());
                    int tmp1 = getTouchedIndex();
                    if (tmp1 != -1) {
                        index = tmp1;
                        invalidate();
                        if (listener != null) {
                            listener.setDeNoiseMode(index);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Release updates the selection and redraws but does not call the listener, so a
                // release on a new dot with no qualifying move in between is not reported.
                touchPoint = new PointF(event.getX(), event.getY());
                int tmp0 = getTouchedIndex();
                if (tmp0 != -1) {
                    index = tmp0;
                    invalidate();
                }
                break;

        }
        // Returning true for every action keeps this view as the target for the rest of the
        // gesture.
        return true;
    }

    /**
     * 获取被选中的点
     *
     * @return 选中了点，获取点的序号，没有选中点，返回-1
     */
    public final int getTouchedIndex() {
        for (int i = 0; i < size; i++) {
            int p = positions.get(i);
            // A hit is within 20 dp either side of a dot's centre and anywhere in the view's
            // height. At density 2, 20 dp is 40 px, so a dot at 150 accepts x from 110 to 190. If
            // two windows overlap, the lower index wins because the loop returns on the first
            // match.
            boolean b = touchPoint.x >= p - ScreenUtils.dp2px(20.0F) && touchPoint.x <= ScreenUtils.dp2px(20.0F) + p && touchPoint.y >= 0 && touchPoint.y <= height;
            if (b) {
                index = i;
                return i;
            }
        }
        return -1;
    }
}
