/*
 * Draws outlined rectangles, scaling them from normalized 0–1 coordinates to the view size. While
 * progress is below 1, each one is drawn grown from its centre by that fraction. setRects converts
 * and stores the rects and triggers a redraw. onDraw reads only the converted list.
 */
package face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;

import java.util.ArrayList;

public final class AnimatedRectView extends View {
    public static final int DEFAULT_STATE = 0;
    /**
     * The last array passed to setRects, in normalized coordinates.
     */
    public RectF[] rects;
    /**
     * Rects in view pixels, rebuilt from rects on each setRects call and read by onDraw.
     */
    public ArrayList rectList = new ArrayList<>(4);
    public Paint paint;
    public int selectedIndex = -1;
    public boolean detached;
    /**
     * The fraction of full size to draw. At 1 or above, rects are drawn at full size.
     */
    public float progress = 0.0f;
    /**
     * With the default of 1, normalized coordinates pass through setRects unscaled.
     */
    public int viewWidth = 1;
    public int viewHeight = 1;
    public OnRectSelectListener selectListener;
    @SuppressLint("ClickableViewAccessibility")
    public final androidx.core.view.c_2 touchListener = new androidx.core.view.c_2(this, 2);

    public AnimatedRectView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        paint.setAlpha(200);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setShadowLayer(10, 2, 2, Color.parseColor("#818897"));
        this.setOnTouchListener(touchListener);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on attach so that setRects converts rects again.
        detached = false;
    }

    @Override
    public final void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (rectList == null) {
            return;
        }
        for (int i = 0; i < rectList.size(); i++) {
            RectF rect = (RectF) rectList.get(i);
            // For example, progress 0.5 on a rect from (0,0) to (100,60) draws (25,15) to (75,45):
            // half the size, with the same centre.
            if (progress >= 1.0f) {
                canvas.drawRect(rect, paint);
            } else {
                // grows the rect from its center while progress < 1
                canvas.drawRect(new RectF(rect.centerX() - ((rect.width() * progress) / 2.0f), rect.centerY() - ((rect.height() * progress) / 2.0f), rect.centerX() + ((rect.width() * progress) / 2.0f), rect.centerY() + ((rect.height() * progress) / 2.0f)), paint);
            }
        }
    }

    public void setRects(RectF[] rectFArr) {
        rects = rectFArr;
        // The pixel list is always cleared, so a null array or a detached view leaves nothing to
        // draw. rects still keeps the array.
        rectList.clear();
        if (rects != null && !detached) {
            int i = viewWidth;
            int i2 = viewHeight;
            int i3 = 0;
            while (true) {
                RectF[] rectFArr2 = rects;
                if (i3 >= rectFArr2.length) {
                    break;
                }
                // Left and right scale by the width, top and bottom by the height. For example,
                // left 0.25 in a 400 px wide view becomes 100 px.
                rectList.add(new RectF(rectFArr2[i3].left * i, rectFArr2[i3].top * i2, rectFArr2[i3].right * i, rectFArr2[i3].bottom * i2));
                i3++;
            }
        }
        invalidate();
    }

    public void setSelectRect(int i) {
        // A redraw happens only when the index actually changes.
        if (selectedIndex != i) {
            selectedIndex = i;
            invalidate();
        }
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public Size getViewSize() {
        return new Size(viewWidth, viewHeight);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setFace(boolean faceMode) {
    }

    public void setRectSelectListener(OnRectSelectListener onRectSelectListener) {
        selectListener = onRectSelectListener;
    }

    public interface OnRectSelectListener {
    }
}
