/*
 * Draws a square selection box over an EditTextureView: it dims everything outside the square,
 * strokes a white border, and adds thicker L-shaped corner marks. All drawing and geometry share
 * one state: detectRect and its mirror, centerX, centerY and rectSize. initDetectRect sizes and
 * centres that state from the texture's picture, and moveInsideTexture and resizeToFit later clamp
 * it to the texture's visible bounds. isTouchingRect hit-tests touches against the square's
 * corners and edges. setTextureView must come before startDetect or the first laid-out init,
 * otherwise the square stays the full view.
 */
package com.welnolix.perfectme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import util.ScreenUtils;

import app.view.touch.GlTouchView;
import com.welnolix.perfectme.view.texture.EditTextureView;

/**
 * Sizes come from ScreenUtils.dp2px, so every distance here is in pixels and in this view's
 * coordinates; the texture view's geometry is assumed to share the same origin.
 */
public class FaceDetectView extends View {

    public Paint borderPaint;
    public Paint cornerPaint;
    public Paint maskPaint;
    public RectF detectRect;
    public Rect viewRect;

    public float cornerThickness;
    public float cornerLength;
    public float cornerTouchRadius;
    /**
     * Centre of the square selection. init, moveInsideTexture and resizeToFit update it together
     * with rectSize and detectRect.
     */
    public float centerX;
    public float centerY;
    public float rectSize;
    /**
     * Lower bound used by resizeToFit, set by initDetectRect to the smaller of the start size and
     * a quarter of screen width.
     */
    public float minRectSize;
    public float cornerOffset;
    public PointF firstPoint;
    public PointF secondPoint;
    /**
     * Becomes true only once init runs with a non-zero width, so init repeats on every draw until
     * the view has been laid out.
     */
    public boolean ready;
    public EditTextureView textureView;
    /**
     * Guards detectRect so a later init, for example after a focus change, keeps the user's
     * current square instead of recentring it.
     */
    public boolean rectInitialized;

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void init() {
        // Before layout getWidth() is 0, so ready stays false and onDraw calls init again on the
        // next frame.
        if (getWidth() != 0) {
            ready = true;
        }
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ScreenUtils.dp2px(3.0f));
        borderPaint.setColor(Color.parseColor("#FFFFFF"));

        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(ScreenUtils.dp2px(5.0f));
        cornerPaint.setColor(Color.parseColor("#FFFFFF"));

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#80000000"));

        firstPoint = new PointF();
        secondPoint = new PointF();

        cornerTouchRadius = ScreenUtils.dp2px(16.0f);

        cornerThickness = ScreenUtils.dp2px(3.0f);
        cornerOffset = ScreenUtils.dp2px(5.0f); // 实际矩形边框线的宽度为3 这里画出以后再向外偏移一点
        cornerLength = ScreenUtils.dp2px(20.0f); // 角的边长

        // viewRect is the whole view and bounds the four mask bands in drawMask.
        viewRect = new Rect(0, 0, getWidth(), getHeight());
        if (!rectInitialized) {
            // Full-view fallback. If textureView is still null, initDetectRect does nothing,
            // rectInitialized stays false, and the next init retries.
            detectRect = new RectF(0, 0, getWidth(), getHeight());
            initDetectRect();
        }

        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            // Lazy setup: paints and detectRect are created here on the first draw, so drawing
            // never starts with null fields.
            init();
        }
        try {
            drawMask(canvas);
            // The 3dp border stroke is centred on the rect edges, so it reaches 1.5dp inside and
            // 1.5dp outside.
            canvas.drawRect(detectRect.left, detectRect.top, detectRect.right,
                    detectRect.bottom, borderPaint);
            drawCorners(canvas);
        } catch (Exception e) {
        }

    }

    /** Starts a new selection: a square centred on textureView's picture (set it first). */
    public void startDetect() {
        // Without clearing the flag, init would skip initDetectRect and keep the old square.
        rectInitialized = false;
        init();
    }

    public void setTextureView(EditTextureView textureView) {
        this.textureView = textureView;
    }

    public void setTouchView(GlTouchView glTouchView) {

    }

    // 绘制4个角
    public final void drawCorners(@NonNull Canvas canvas) {
        float left = detectRect.left;
        float top = detectRect.top;
        float right = detectRect.right;
        float bottom = detectRect.bottom;

        // With thickness 3dp and offset 5dp, sideOffset is 1dp and topOffset is 3.5dp. The 5dp
        // corner stroke at left-1dp spans left-3.5dp to left+1.5dp, so its inner edge meets the
        // border's inner edge. The crossing bar starts at left-3.5dp, so both bars share a square
        // outer corner.
        float sideOffset = (cornerOffset - cornerThickness) / 2f;
        float topOffset = cornerOffset - cornerThickness / 2f;

        // Each pair draws one L: a vertical bar running cornerLength into the box and a horizontal
        // bar doing the same. The signs flip for the right and bottom sides.
        canvas.drawLine(left - sideOffset, top - topOffset, left - sideOffset, top + cornerLength, cornerPaint);
        canvas.drawLine(left - topOffset, top - sideOffset, left + cornerLength, top - sideOffset, cornerPaint);

        canvas.drawLine(right + sideOffset, top - topOffset, right + sideOffset, top + cornerLength, cornerPaint);
        canvas.drawLine(right + topOffset, top - sideOffset, right - cornerLength, top - sideOffset, cornerPaint);

        canvas.drawLine(left - sideOffset, bottom + topOffset, left - sideOffset, bottom - cornerLength, cornerPaint);
        canvas.drawLine(left - topOffset, bottom + sideOffset, left + cornerLength, bottom + sideOffset, cornerPaint);

        canvas.drawLine(right + sideOffset, bottom + topOffset, right + sideOffset, bottom - cornerLength, cornerPaint);
        canvas.drawLine(right + topOffset, bottom + sideOffset, right - cornerLength, bottom + sideOffset, cornerPaint);
    }

    // 遮盖住选区外面的
    public final void drawMask(@NonNull Canvas canvas) {
        float left = detectRect.left;
        float top = detectRect.top;
        float right = detectRect.right;
        float bottom = detectRect.bottom;

        // Top, bottom, left and right bands tile viewRect minus detectRect without overlap, so the
        // half-alpha black is never doubled.
        canvas.drawRect(viewRect.left, viewRect.top, viewRect.right, top, maskPaint);
        canvas.drawRect(viewRect.left, bottom, viewRect.right, viewRect.bottom, maskPaint);
        canvas.drawRect(viewRect.left, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, viewRect.right, bottom, maskPaint);

        // Dims whatever part of the view lies outside viewRect.
        canvas.drawRect(0, 0, getWidth(), viewRect.top, maskPaint);
        canvas.drawRect(0, 0, viewRect.left, getHeight(), maskPaint);
        canvas.drawRect(viewRect.right, 0, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, viewRect.bottom, getWidth(), getHeight(), maskPaint);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && !ready) {
            // Retries setup one second after focus, giving layout time to produce a non-zero size.
            postDelayed(() -> init(), 1000);
        }
    }

    public final boolean isOnHorizontalEdge(float x, float y, float left, float right, float edgeY) {
        // Strict x bounds leave points near the exact corners to the circular corner test in
        // isTouchingRect.
        return x > left && x < right && Math.abs(y - edgeY) <= cornerTouchRadius;
    }

    public final boolean isOnVerticalEdge(float x, float y, float edgeX, float top, float bottom) {
        return Math.abs(x - edgeX) <= cornerTouchRadius && y > top && y < bottom;
    }

    /**
     * A touch counts if it is within cornerTouchRadius (16dp) of a corner or of an edge. With a
     * 100x100 box at 0,0, the point (50, 10) hits the top edge, and (50, 50) returns false because
     * the interior is not a hit.
     */
    public final boolean isTouchingRect(float x, float y) {
        float left = detectRect.left;
        float top = detectRect.top;
        float right = detectRect.right;
        float bottom = detectRect.bottom;

        // 做圆形的四角
        if (ScreenUtils.distance(x, y, left, top) < cornerTouchRadius
                || ScreenUtils.distance(x, y, right, top) < cornerTouchRadius
                || ScreenUtils.distance(x, y, left, bottom) < cornerTouchRadius
                || ScreenUtils.distance(x, y, right, bottom) < cornerTouchRadius)
            return true;

        // 判断是否在边上
        if (isOnHorizontalEdge(x, y, left, right, top)
                || isOnHorizontalEdge(x, y, left, right, bottom)
                || isOnVerticalEdge(x, y, left, top, bottom)
                || isOnVerticalEdge(x, y, right, top, bottom))
            return true;

        return false;
    }

    public final void recordPointers(MotionEvent event) {
        // Only exact two-finger events are stored; other pointer counts leave the previous points
        // unchanged.
        if (event.getPointerCount() == 2) {
            firstPoint.set(event.getX(0), event.getY(0));
            secondPoint.set(event.getX(1), event.getY(1));
        }
    }

    // 以textureView给出的中心和框大小初始化正方形选区
    public final void initDetectRect() {
        if (textureView != null) {
            // 设定rectSize
            float size = Math.min(textureView.contentWidth, textureView.contentHeight);
            // Example: content 900x600 on a 1080px-wide screen gives min(600, 810) = 600.
            // minRectSize then becomes min(600, 270) = 270.
            size = Math.min(size, ScreenUtils.getScreenWidth() / 4.0f * 3.0f);

            // 设定center
            centerX = textureView.contentCenterX;
            centerY = textureView.contentCenterY;

            rectSize = size;
            minRectSize = Math.min(size, ScreenUtils.getScreenWidth() / 4.0f);
            detectRect = new RectF(centerX - rectSize / 2, centerY - rectSize / 2,
                    centerX + rectSize / 2, centerY + rectSize / 2);
            invalidate();
            // Set only on success, so a missing textureView causes another attempt on the next
            // init.
            rectInitialized = true;
        }
    }

    // 选区不能出TextureView
    public final void moveInsideTexture() {

        float rectSize = this.rectSize;

        // Unscaled picture area inside the texture's margins. After scaling by scale and shifting
        // by translation, boundMinLeft and boundMinTop give its on-screen left and top.
        float boundMinWidth = textureView.getWidth() - 2 * textureView.marginX;
        float boundMinHeight = textureView.getHeight() - 2 * textureView.marginY;

        float boundMinLeft = textureView.getWidth() / 2f + textureView.getTranslationX()
                - boundMinWidth / 2f * textureView.scale;
        float boundMinTop = textureView.getHeight() / 2f + textureView.getTranslationY()
                - boundMinHeight / 2f * textureView.scale;

        boolean isFixed = false;
        float x = centerX;
        float y = centerY;

        // 判断是否需要移动
        if (centerX - rectSize / 2 < 0) {
            x = rectSize / 2;
            isFixed = true;
        } else if (centerX + rectSize / 2 > textureView.getWidth()) {
            x = textureView.getWidth() - rectSize / 2;
            isFixed = true;
        } else if (Math.min(boundMinLeft, textureView.marginX) > centerX - rectSize / 2) {
            x = rectSize / 2 + Math.min(boundMinLeft, textureView.marginX);
            isFixed = true;
        } else if (centerX + rectSize / 2 > Math.max(boundMinLeft + boundMinWidth * textureView.scale,
                textureView.getWidth() - textureView.marginX)) {
            x = Math.max(boundMinLeft + boundMinWidth * textureView.scale,
                    textureView.getWidth() - textureView.marginX) - rectSize / 2;
            isFixed = true;
        }

        // Vertical clamping mirrors the horizontal rules, using height, marginY and boundMinTop.
        if (centerY - rectSize / 2 < 0) {
            y = rectSize / 2;
            isFixed = true;
        } else if (centerY + rectSize / 2 > textureView.getHeight()) {
            y = textureView.getHeight() - rectSize / 2;
            isFixed = true;
        } else if (Math.min(boundMinTop, textureView.marginY) > centerY - rectSize / 2) {
            y = rectSize / 2 + Math.min(boundMinTop, textureView.marginY);
            isFixed = true;
        } else if (centerY + rectSize / 2 > Math.max(boundMinTop + boundMinHeight * textureView.scale,
                textureView.getHeight() - textureView.marginY)) {
            y = Math.max(boundMinTop + boundMinHeight * textureView.scale,
                    textureView.getHeight() - textureView.marginY) - rectSize / 2;
            isFixed = true;
        }

        // Only the centre moves here; the square's size is unchanged. detectRect is rebuilt so
        // drawing and hit tests see the new position.
        if (isFixed) {
            // 移动矩形选区
            this.rectSize = rectSize;
            centerX = x;
            centerY = y;
            detectRect = new RectF(centerX - this.rectSize / 2, centerY - this.rectSize / 2,
                    centerX + this.rectSize / 2, centerY + this.rectSize / 2);
            invalidate();
        }
    }

    // 调整选区大小并移回textureView内
    public final void resizeToFit() {
        // The working size starts at least at minRectSize, then the checks below only ever shrink
        // it.
        float rectSize = Math.max(this.rectSize, minRectSize);
        float boundMinWidth = textureView.getWidth() - 2 * textureView.marginX;
        float boundMinHeight = textureView.getHeight() - 2 * textureView.marginY;

        float boundMinLeft = textureView.getWidth() / 2f + textureView.getTranslationX()
                - boundMinWidth / 2f * textureView.scale;
        float boundMinTop = textureView.getHeight() / 2f + textureView.getTranslationY()
                - boundMinHeight / 2f * textureView.scale;

        // 使选区不小于最小值 且位于textureView内
        boolean isFixed = false;
        // The square must fit the scaled picture. Example: boundMinWidth 900 at scale 1.2 caps it
        // at 1080px.
        if (rectSize > boundMinWidth * textureView.scale) {
            rectSize = boundMinWidth * textureView.scale;
            isFixed = true;
        }
        if (rectSize > boundMinHeight * textureView.scale) {
            rectSize = boundMinHeight * textureView.scale;
            isFixed = true;
        }
        // These four caps bound the size by the space from the view origin to the picture's far
        // edge, and from the picture's near edge to the view's far edge. Example: width 1000,
        // scale 1.2, no translation gives boundMinLeft -40, so the width cap is 1040.
        if (rectSize > boundMinWidth * textureView.scale + boundMinLeft) {
            rectSize = boundMinWidth * textureView.scale + boundMinLeft;
            isFixed = true;
        }
        if (rectSize > boundMinHeight * textureView.scale + boundMinTop) {
            rectSize = boundMinHeight * textureView.scale + boundMinTop;
            isFixed = true;
        }
        if (rectSize > textureView.getWidth() - boundMinLeft) {
            rectSize = textureView.getWidth() - boundMinLeft;
            isFixed = true;
        }
        if (rectSize > textureView.getHeight() - boundMinTop) {
            rectSize = textureView.getHeight() - boundMinTop;
            isFixed = true;
        }
        float x = centerX;
        float y = centerY;

        // 判断是否需要移动
        if (centerX - rectSize / 2 < 0) {
            x = rectSize / 2;
            isFixed = true;
        } else if (centerX + rectSize / 2 > textureView.getWidth()) {
            x = textureView.getWidth() - rectSize / 2;
            isFixed = true;
        } else if (Math.min(boundMinLeft, textureView.marginX) > centerX - rectSize / 2) {
            x = rectSize / 2 + Math.min(boundMinLeft, textureView.marginX);
            isFixed = true;
        } else if (centerX + rectSize / 2 > Math.max(boundMinLeft + boundMinWidth * textureView.scale,
                textureView.getWidth() - textureView.marginX)) {
            x = Math.max(boundMinLeft + boundMinWidth * textureView.scale,
                    textureView.getWidth() - textureView.marginX) - rectSize / 2;
            isFixed = true;
        }

        if (centerY - rectSize / 2 < 0) {
            y = rectSize / 2;
            isFixed = true;
        } else if (centerY + rectSize / 2 > textureView.getHeight()) {
            y = textureView.getHeight() - rectSize / 2;
            isFixed = true;
        } else if (Math.min(boundMinTop, textureView.marginY) > centerY - rectSize / 2) {
            y = rectSize / 2 + Math.min(boundMinTop, textureView.marginY);
            isFixed = true;
        } else if (centerY + rectSize / 2 > Math.max(boundMinTop + boundMinHeight * textureView.scale,
                textureView.getHeight() - textureView.marginY)) {
            y = Math.max(boundMinTop + boundMinHeight * textureView.scale,
                    textureView.getHeight() - textureView.marginY) - rectSize / 2;
            isFixed = true;
        }

        // Size and centre are written back together, so detectRect stays a square centred on
        // centerX and centerY.
        if (isFixed) {
            // 移动矩形选区
            this.rectSize = rectSize;
            centerX = x;
            centerY = y;
            detectRect = new RectF(centerX - this.rectSize / 2, centerY - this.rectSize / 2,
                    centerX + this.rectSize / 2, centerY + this.rectSize / 2);
            invalidate();
        }
    }

    /**
     * Returns the live rect, not a copy, so callers see later moves and resizes.
     */
    public RectF getDetectRect() {
        return this.detectRect;
    }
}
