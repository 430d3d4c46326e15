/*
 * Turns touches into callbacks. One finger goes to PointListener as a down, filtered moves and an
 * up, and a quick short touch also fires a click. Two fingers go to TouchCallback as pinch scale,
 * rotation and midpoint shift. pointerMode links the two paths: after a pinch, the leftover
 * one-finger moves are dropped and the final UP ends the pinch instead of reporting a touch up.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import common.DateFormatUtils;

public class TouchPointView extends View {
    public PointF lastPoint = new PointF(0, 0);
    public PointListener pointListener;
    public float downX;
    public float downY;
    public long lastDownTime;
    /**
     * Set to DRAG on each ACTION_DOWN and to ZOOM whenever two pointers are seen; nothing sets it
     * back to NONE.
     */
    public int pointerMode = NONE;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    public TouchCallback touchCallback;

    public interface PointListener {
        void onTouchDown(PointF point);

        void onTouchUp(PointF point);

        void onTouchMove(PointF point);
    }

    /**
     * onScale receives the total scale, while onRotate and onTwoTouchMove receive the change since
     * the previous move event.
     */
    public interface TouchCallback{
        void onTwoTouchStart();
        void onTwoTouchMove(float offsetX,float offsetY);
        void onTwoTouchEnd();
        void onScale(float scale);
        void onRotate(float rotate);
    }

    public TouchPointView(Context context) {
        super(context);
    }

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getPointerCount() > 2) {
            return false;
        }
        //两点触摸
        if (event.getPointerCount() == 2) {
            boolean is = touchCallback != null;
            if (!is){
                return false;
            }
            pointerMode = ZOOM;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_UP:
                    // When one of two fingers lifts, the scale reached becomes the base, so a
                    // later pinch continues from it. For example, with a base of 1.5, a pinch from
                    // 100 to 200 px gives 3.0.
                    baseScale = scale;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    initialDistance = getPointerDistance(event);
                    lastAngle = getAngle(event);
                    Point firstPoint = new Point((int)event.getX(0), (int)event.getY(0));
                    Point secondPoint = new Point((int)event.getX(1), (int)event.getY(1));
                    centerPoint = new Point((firstPoint.x + secondPoint.x) / 2, (firstPoint.y + secondPoint.y) / 2);
                    touchCallback.onTwoTouchStart();
                    break;
                case MotionEvent.ACTION_MOVE:
                    double currentDistance = getPointerDistance(event);
                    double angle = getAngle(event);
                    double angleOffset = angle - lastAngle;
                    Point firstPoint1 = new Point((int)event.getX(0), (int)event.getY(0));
                    Point secondPoint1 = new Point((int)event.getX(1), (int)event.getY(1));
                    Log.e("TouchPointView", "handleTwoTouch: " + firstPoint1.toString() + " " + secondPoint1.toString());
                    Point currentPoint = new Point((firstPoint1.x + secondPoint1.x) / 2, (firstPoint1.y + secondPoint1.y) / 2);
                    //计算缩放
                    scale = (float) (currentDistance / initialDistance) * baseScale;
                    //计算偏移
                    float offsetX = currentPoint.x - centerPoint.x;
                    float offsetY = currentPoint.y - centerPoint.y;
                    // Scale is measured against the distance at the start of the pinch: starting
                    // at 100 px, now at 150 px, with a base of 1.0 gives 1.5. Rotation and offset
                    // are per-move deltas because lastAngle and centerPoint are replaced below.
                    touchCallback.onScale(scale);
                    touchCallback.onRotate((float) angleOffset);
                    touchCallback.onTwoTouchMove(offsetX,offsetY);
                    Log.e("TouchPointView", "handleTwoTouch: " + centerPoint.toString() + currentPoint.toString() +" "+ offsetX + ", " + offsetY);
                    centerPoint = currentPoint;
                    lastAngle = angle;
                    break;
            }
            invalidate();
            return true;
        }
        // Returning false on ACTION_DOWN makes Android stop sending this gesture here, so without
        // a PointListener the two-finger path is never reached either.
        if (pointListener == null) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointerMode = DRAG;
                this.downX = event.getX();
                this.downY = event.getY();
                this.lastPoint = new PointF(event.getX(), event.getY());
                pointListener.onTouchDown(point);
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                //多点触摸
                if (pointerMode == ZOOM) {
                    return true;
                }

                // A move is reported only after the finger has left a radius of 10 around the down
                // point, as measured by DateFormatUtils.distance, and has shifted more than 1 px
                // from the last reported point on at least one axis.
                if (DateFormatUtils.distance(downX, downY, event.getX(), event.getY()) <= 10.0f ||
                        (Math.abs(event.getX() - lastPoint.x) <= 1 && Math.abs(event.getY() - lastPoint.y) <= 1)){
                    return true;
                }
                pointListener.onTouchMove(point);
                this.lastPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // The final ACTION_UP arrives after the last finger lifts. After a pinch it ends
                // the pinch, and no touch up is sent to the PointListener.
                if (pointerMode == ZOOM){
                    touchCallback.onTwoTouchEnd();
                    return true;
                }

                long currentDownTime = System.currentTimeMillis();
                // A tap is a release within 200 ms of the down and within 10 of the down point.
                // For example, down at 0 ms and up at 150 ms after moving 4 px counts as a click.
                if (currentDownTime - lastDownTime <= 200 && DateFormatUtils.distance(downX, downY, event.getX(), event.getY()) <= 10.0f) {
                    performClick();
                }
                pointListener.onTouchUp(point);
                break;
        }
        return true;
    }

    public float baseScale = 1.0f;
    public float scale = 1.0f;
    public Point centerPoint;
    public double initialDistance = 0.0d;

    public double lastAngle = 0.0d;

    public final double getAngle(MotionEvent event) {
        // Gives the angle of the line from pointer 1 to pointer 0 in degrees, from -180 to 180.
        // Pointer 0 directly right of pointer 1 gives 0, and directly below gives 90, since y
        // grows downward.
        double angle = Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1));
        angle = Math.toDegrees(angle);
        return angle;
    }

    // 两点距离
    public final double getPointerDistance(MotionEvent event) {
        // Returns 0 unless there are exactly two pointers; offsets of 3 and 4 give 5.
        if (event.getPointerCount() == 2) {
            float offsetX = event.getX(0) - event.getX(1);
            float offsetY = event.getY(0) - event.getY(1);
            return Math.sqrt(offsetX * offsetX + offsetY * offsetY);
        }
        return 0.0d;
    }

}
