/*
 * Draws face or object rects with rounded corners, converting normalized 0–1 rects to view pixels.
 * The rect at the selected index is outlined in a different paint. A RectTouchListener maps taps
 * on the normalized rects back to an index for the select listener. getFormatRects returns inset
 * copies of the drawn rects in screen coordinates, and faceMode changes only how much those copies
 * are inset.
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

import screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class FaceRectView extends View {
    /**
     * The pixel size of 6 dp, computed once when the class loads.
     */
    public final static int cornerRadius = ScreenUtils.dpToPx(6.0F);
    /**
     * The normalized input, also read by RectTouchListener for hit testing.
     */
    public RectF[] rects;
    /**
     * Pixel rects built by setRects and drawn by onDraw.
     */
    public ArrayList formatRects = new ArrayList<>(4);
    public Paint normalPaint;
    public Paint selectedPaint;
    /**
     * The index drawn with selectedPaint. The starting value of -1 matches no rect.
     */
    public int selectedIndex = -1;
    public boolean detached;
    public boolean faceMode;
    public int viewWidth = 1;
    public int viewHeight = 1;
    public OnRectSelectListener selectListener;
    @SuppressLint("ClickableViewAccessibility")
    public final RectTouchListener touchListener = new RectTouchListener(this);

    public FaceRectView(Context context) {
        super(context);
        normalPaint = new Paint();
        normalPaint.setColor(Color.WHITE);
        normalPaint.setStrokeWidth(5);
        normalPaint.setAlpha(200);
        normalPaint.setStyle(Paint.Style.STROKE);//设置画笔风格
        normalPaint.setAntiAlias(true);// 反锯齿
        normalPaint.setShadowLayer(10, 2, 2, Color.parseColor("#818897"));
        // Uses the same stroke, alpha and shadow as normalPaint; only the colour differs.
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.parseColor("#007CFF"));
        selectedPaint.setStrokeWidth(5);
        selectedPaint.setAlpha(200);
        selectedPaint.setStyle(Paint.Style.STROKE);//设置画笔风格
        selectedPaint.setAntiAlias(true);// 反锯齿
        selectedPaint.setShadowLayer(10, 2, 2, Color.parseColor("#818897"));
        this.setOnTouchListener(touchListener);
    }

    public List<RectF> getFormatRects() {
        // Returns a new empty list when nothing has been set.
        if (formatRects == null || formatRects.isEmpty()) {
            return new ArrayList<>(0);
        }
        int[] iArr = new int[2];
        getLocationOnScreen(iArr);
        // shrinks each rect by a margin and moves it to screen coordinates
        List<RectF> rectList = new ArrayList<>(formatRects.size());
        for (Object rectObj : formatRects) {
            RectF rect = (RectF) rectObj;
            // Both insets are taken from the width, not the height.
            float inX = rect.width() * (faceMode ? 0.088f : 0.048f);
            float inY = rect.width() * (faceMode ? 0.098f : 0.048f);
            // The horizontal inset is 80% of inX. For example, in faceMode with width 100: inX is
            // 8.8, x1 is 7.04 and y1 is 9.8. A 100x120 rect at (10,20), in a view placed on screen
            // at (0,50), becomes (17.04,79.8) to (102.96,180.2).
            float x1 = inX * 0.8f;
            float y1 = inY;

            // The stored rect is copied, so drawing is unaffected.
            RectF copyRect = new RectF(rect);
            float width = copyRect.width();
            float height = copyRect.height();
            float left = copyRect.left + iArr[0];
            float top = copyRect.top + iArr[1];
            copyRect.left = left + x1;
            copyRect.top = top + y1;
            copyRect.right = left + width - x1;
            copyRect.bottom = top + height - y1;
            rectList.add(copyRect);
        }
        return rectList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    public final void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (formatRects == null) {
            return;
        }
        for (int i = 0; i < formatRects.size(); i++) {
            RectF rect = (RectF) formatRects.get(i);
            if (selectedIndex == i) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, selectedPaint);
            } else {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, normalPaint);
            }
        }
    }

    public void setRects(RectF[] rects) {
        this.rects = rects;
        formatRects.clear();
        // formatRects is cleared even when detached, so a detached view draws nothing. rects keeps
        // the input for touch handling.
        if (rects != null && !detached) {
            int w = viewWidth;
            int h = viewHeight;
            for (int i = 0; i < rects.length; i++) {
                // For example, right 0.5 in a 600 px wide view gives 300 px.
                formatRects.add(new RectF(rects[i].left * w, rects[i].top * h, rects[i].right * w, rects[i].bottom * h));
            }
        }
        invalidate();
    }

    public void setSelectRect(int i) {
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

    /**
     * Affects only the insets in getFormatRects; drawing is unchanged.
     */
    public void setFace(boolean faceMode) {
        this.faceMode = faceMode;
    }

    public void setRectSelectListener(OnRectSelectListener listener) {
        selectListener = listener;
    }

    public interface OnRectSelectListener {
        void onRectSelected(int i);
    }
}
