/*
 * Draws a square frame over an image: the area outside it is dimmed with a translucent black mask,
 * and the frame gets a thin white outline and thicker white corner marks. The frame's size and
 * center come from the ZoomController of the attached BeautyEditActivity, so the frame only leaves
 * its full-view default once setActivity has run. onDraw keeps calling initialize until the view
 * has a nonzero width. moveDetectRect keeps centerX/centerY and detectRect in step and clamps the
 * square to the container and the scaled image, isNearBorder hit-tests its edges and corners, and
 * getDetectRect undoes imageMatrix to report the frame relative to the image area.
 */
package com.prilaren.prettyo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.util2.ZoomController;

import app.video.export.SwitchTask;

import util.ScreenUtils;

import com.prilaren.prettyo.activity.BeautyEditActivity;

public class FaceDetectView extends View {
    public BeautyEditActivity activity;
    public Paint strokePaint;
    public Paint cornerPaint;
    public Paint maskPaint;
    public float strokeWidth;
    public float cornerStrokeWidth;
    public float cornerLength;
    /**
     * Frame square in view pixels; until an activity is available it equals the whole view, which
     * leaves the mask nothing to darken.
     */
    public RectF detectRect;
    /**
     * Region the mask darkens around the frame; reset to the view's full size on each initialize
     * call.
     */
    public Rect bounds;
    /**
     * Side of the square frame in pixels; moving changes only the center, never this size.
     */
    public float detectSize;
    public float minSize;
    /**
     * Frame center, kept equal to the center of detectRect by initialize and moveDetectRect.
     */
    public float centerX;
    public float centerY;
    public PointF firstPoint;
    public PointF secondPoint;
    /**
     * Hit radius around each corner and half-width of the band around each edge in isNearBorder:
     * 16dp converted to pixels.
     */
    public float cornerTouchRadius;
    /**
     * True once initialize ran with a nonzero width; onDraw retries initialize until then.
     */
    public boolean initialized;
    /**
     * True once the frame was sized from the activity's controller; later initialize calls keep
     * the current frame instead of recentering it.
     */
    public boolean rectInitialized;

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(BeautyEditActivity activity) {
        this.activity = activity;
        // Places the frame now: an earlier draw may already have run initialize() without one.
        initialize();
    }

    public final void initialize() {
        // Before layout the width is 0, so initialized stays false and onDraw calls this again on
        // its next pass.
        if (getWidth() != 0) {
            initialized = true;
        }

        // stroke paint
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ScreenUtils.dpToPx(3.f));
        strokePaint.setColor(Color.parseColor("#FFFFFF"));

        // corner paint
        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(ScreenUtils.dpToPx(5.f));
        cornerPaint.setColor(Color.parseColor("#FFFFFF"));

        // mask paint
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#80000000"));

        firstPoint = new PointF();
        secondPoint = new PointF();

        cornerTouchRadius = ScreenUtils.dpToPx(16.f);

        strokeWidth = ScreenUtils.dpToPx(3.f);
        cornerStrokeWidth = ScreenUtils.dpToPx(5.f);
        cornerLength = ScreenUtils.dpToPx(20.f);

        bounds = new Rect(0, 0, getWidth(), getHeight());

        if (!rectInitialized) {
            detectRect = new RectF(0f, 0f, getWidth(), getHeight());

            if (activity != null) {
                ZoomController controller = activity.zoomController;
                // The side is the smallest of the view width, the view height and three quarters
                // of the screen width. For a 1000x1500 view on a 1080-pixel-wide screen it is
                // min(1000, 810) = 810.
                detectSize = Math.min(Math.min(controller.viewWidth, controller.viewHeight), ScreenUtils.getScreenWidth() / 4f * 3f);
                // Center of the controller's view area shifted by its offsets; detectRect below is
                // the square of side detectSize around that point.
                centerX = controller.viewWidth / 2f + controller.offsetX;
                centerY = controller.viewHeight / 2f + controller.offsetY;
                // Capped at a quarter of the screen width: 270 in the example above.
                minSize = Math.min(detectSize, ScreenUtils.getScreenWidth() / 4f);
                detectRect = new RectF(centerX - detectSize / 2, centerY - detectSize / 2, centerX + detectSize / 2, centerY + detectSize / 2);
                invalidate();
                rectInitialized = true;
            }
        }

        // Each call schedules a redraw, so a call made from onDraw before layout leads to another
        // draw pass.
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!initialized) {
            initialize();
        }

        try {
            // The mask is drawn first, then the outline, then the corners, so the marks paint over
            // the outline. Any exception stops the remaining drawing for this pass without
            // reaching the caller.
            drawMask(canvas);
            canvas.drawRect(detectRect.left, detectRect.top, detectRect.right, detectRect.bottom, strokePaint);
            drawCorners(canvas);
        } catch (Exception e) {
            // drawing failures are ignored
        }
    }

    public final void drawMask(@NonNull Canvas canvas) {
        float l = detectRect.left;
        float t = detectRect.top;
        float r = detectRect.right;
        float b = detectRect.bottom;
        // Top and bottom strips span the full bounds width, while the side strips only cover t to
        // b. No area is painted twice, so the translucent mask stays one uniform shade.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, t, maskPaint); // top
        canvas.drawRect(bounds.left, b, bounds.right, bounds.bottom, maskPaint); // bottom

        canvas.drawRect(bounds.left, t, l, b, maskPaint); // left
        canvas.drawRect(r, t, bounds.right, b, maskPaint); // right

        // These four cover any part of the view outside bounds.
        canvas.drawRect(0, 0, getWidth(), bounds.top, maskPaint); // top
        canvas.drawRect(0, 0, bounds.left, getHeight(), maskPaint); // left
        canvas.drawRect(bounds.right, 0, getWidth(), getHeight(), maskPaint); // right
        canvas.drawRect(0, bounds.bottom, getWidth(), getHeight(), maskPaint); // bottom
    }

    public final void drawCorners(@NonNull Canvas canvas) {
        float l = detectRect.left;
        float t = detectRect.top;
        float r = detectRect.right;
        float b = detectRect.bottom;
        // Strokes are centered on their line, so with a 3dp outline and 5dp corners the corner leg
        // sits 1dp outward. The outline then spans l-1.5 to l+1.5 and the leg spans l-3.5 to
        // l+1.5: their inner edges match and the extra width goes outward.
        float l0 = l - (cornerStrokeWidth - strokeWidth) / 2;
        float t0 = t - (cornerStrokeWidth - strokeWidth) / 2;
        float r0 = r + (cornerStrokeWidth - strokeWidth) / 2;
        float b0 = b + (cornerStrokeWidth - strokeWidth) / 2;
        // Sits 3.5dp outside the edge, at the outer edge of the perpendicular leg, so the two legs
        // meet in a filled square corner.
        float l1 = l - (cornerStrokeWidth - strokeWidth / 2);
        float t1 = t - (cornerStrokeWidth - strokeWidth / 2);
        float r1 = r + (cornerStrokeWidth - strokeWidth / 2);
        float b1 = b + (cornerStrokeWidth - strokeWidth / 2);

        // left-top corner
        canvas.drawLine(l0, t1, l0, t + cornerLength, cornerPaint);
        // Each leg runs from outside the frame to cornerLength (20dp) inside it; the default butt
        // cap ends strokes exactly at the given points.
        canvas.drawLine(l1, t0, l + cornerLength, t0, cornerPaint);

        // right-top corner
        canvas.drawLine(r0, t1, r0, t + cornerLength, cornerPaint);
        canvas.drawLine(r1, t0, r - cornerLength, t0, cornerPaint);

        // left-bottom corner
        canvas.drawLine(l0, b1, l0, b - cornerLength, cornerPaint);
        canvas.drawLine(l1, b0, l + cornerLength, b0, cornerPaint);

        // right-bottom corner
        canvas.drawLine(r0, b1, r0, b - cornerLength, cornerPaint);
        canvas.drawLine(r1, b0, r - cornerLength, b0, cornerPaint);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Posts only when focus arrives before a successful initialize; the task runs 1000 ms
        // later on the UI thread.
        if (hasWindowFocus && !initialized) {
            postDelayed(new SwitchTask(this, 26), 1000);
        }
    }

    public final boolean isNearBorder(float x, float y) {
        float l = detectRect.left;
        float t = detectRect.top;
        float r = detectRect.right;
        float b = detectRect.bottom;

        // Corner circles are checked first; they also catch touches just past an edge's ends,
        // which the edge bands exclude. For example, a touch 10dp left of the top-left corner
        // fails the top edge test (x is not greater than l) but is within the 16dp radius.
        if (ScreenUtils.distance(x, y, l, t) < cornerTouchRadius) {
            return true;
        }
        if (ScreenUtils.distance(x, y, r, t) < cornerTouchRadius) {
            return true;
        }
        if (ScreenUtils.distance(x, y, l, b) < cornerTouchRadius) {
            return true;
        }
        if (ScreenUtils.distance(x, y, r, b) < cornerTouchRadius) {
            return true;
        }
        if (isOnHorizontalEdge(x, y, l, r, t)) {
            return true;
        }
        if (isOnHorizontalEdge(x, y, l, r, b)) {
            return true;
        }
        if (isOnVerticalEdge(x, y, l, t, b)) {
            return true;
        }
        if (isOnVerticalEdge(x, y, r, t, b)) {
            return true;
        }
        return false;
    }

    public final boolean isOnHorizontalEdge(float x, float y, float l, float r, float yy) {
        // x must lie strictly between l and r, while y may sit up to the radius from the edge,
        // boundary included.
        return x > l && x < r && Math.abs(y - yy) <= cornerTouchRadius;
    }

    public final boolean isOnVerticalEdge(float x, float y, float xx, float t, float b) {
        return Math.abs(x - xx) <= cornerTouchRadius && y > t && y < b;
    }

    public final void moveDetectRect(float dx, float dy) {
        // Without an activity there is no controller to clamp against, so the move is dropped.
        if (activity == null) {
            return;
        }

        centerX += dx;
        centerY += dy;

        // restrict inner rect
        ZoomController controller = activity.zoomController;
        int containerWidth = controller.containerWidth;
        int containerHeight = controller.containerHeight;
        // The image's unscaled size is the container minus the offset margin on both sides. Its
        // scaled left and top edges are the container center plus the translation, minus half that
        // size scaled by getBaseScale().
        float imageRectWidth = containerWidth - 2 * controller.offsetX;
        float imageRectHeight = containerHeight - 2 * controller.offsetY;
        float imageRectLeft = containerWidth / 2f + controller.getTranslateX() - imageRectWidth / 2 * controller.getBaseScale();
        float imageRectTop = containerHeight / 2f + controller.getTranslateY() - imageRectHeight / 2 * controller.getBaseScale();
        // Each axis applies at most one correction, and container edges come before image edges,
        // so a center pushed back inside the container is not also tested against the image in
        // this call. Example: container 1080 wide, detectSize 810, centerX moved to 300 gives a
        // left edge of -105, so centerX becomes 405.
        if (centerX - detectSize / 2 < 0) {
            centerX = detectSize / 2;
        } else if (centerX + detectSize / 2 > controller.containerWidth) {
            centerX = controller.containerWidth - detectSize / 2;
        } else if (imageRectLeft > centerX - detectSize / 2) {
            centerX = imageRectLeft + detectSize / 2;
        } else if (centerX + detectSize / 2 > imageRectLeft + imageRectWidth * controller.getBaseScale()) {
            centerX = imageRectLeft + imageRectWidth * controller.getBaseScale() - detectSize / 2;
        }
        if (centerY - detectSize / 2 < 0) {
            centerY = detectSize / 2;
        } else if (centerY + detectSize / 2 > controller.containerHeight) {
            centerY = controller.containerHeight - detectSize / 2;
        } else if (imageRectTop > centerY - detectSize / 2) {
            centerY = imageRectTop + detectSize / 2;
        } else if (centerY + detectSize / 2 > imageRectTop + imageRectHeight * controller.getBaseScale()) {
            centerY = imageRectTop + imageRectHeight * controller.getBaseScale() - detectSize / 2;
        }

        // The square is rebuilt from the clamped center at its unchanged size.
        detectRect = new RectF(centerX - detectSize / 2, centerY - detectSize / 2, centerX + detectSize / 2, centerY + detectSize / 2);

        invalidate();
    }

    public Rect getDetectRect() {
        if (activity == null) {
            return null;
        }

        ZoomController controller = activity.zoomController;
        float[] pts = {
                detectRect.left, detectRect.top,
                detectRect.right, detectRect.top,
                detectRect.left, detectRect.bottom,
                detectRect.right, detectRect.bottom
        };

        Matrix imageMatrix = controller.imageMatrix;
        Matrix inverse = new Matrix(imageMatrix);
        // A copy is inverted so the controller's imageMatrix is left as it is; the inverse maps
        // frame corners from view space back into the matrix's source space.
        inverse.invert(inverse);
        inverse.mapPoints(pts);

        for (int i = 0; i < 4; i++) {
            pts[2 * i] -= controller.offsetX;
            pts[2 * i + 1] -= controller.offsetY;
            // Offsets are removed and each coordinate is clamped to 0..viewWidth or 0..viewHeight,
            // so any part of the frame past the image area is cut off at its edges.
            pts[2 * i] = pts[2 * i] < 0 ? 0 : (pts[2 * i] > controller.viewWidth ? controller.viewWidth : pts[2 * i]);
            pts[2 * i + 1] = pts[2 * i + 1] < 0 ? 0 : (pts[2 * i + 1] > controller.viewHeight ? controller.viewHeight : pts[2 * i + 1]);
        }

        // Left and top come from the first corner, right from the second and bottom from the
        // third, each truncated to an int. Example: with imageMatrix a plain scale by 2, zero
        // offsets and detectRect (100, 200, 500, 600), the result is Rect(50, 100, 250, 300).
        return new Rect((int) pts[0], (int) pts[1], (int) pts[2], (int) pts[5]);
    }

    public final void recordPointers(@NonNull MotionEvent event) {
        // Only an event with exactly two pointers updates both points; otherwise the previous
        // positions stay.
        if (event.getPointerCount() == 2) {
            firstPoint.set(event.getX(0), event.getY(0));
            secondPoint.set(event.getX(1), event.getY(1));
        }
    }
}
