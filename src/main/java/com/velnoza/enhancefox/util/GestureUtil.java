package com.velnoza.enhancefox.util;

import android.view.MotionEvent;

/** Distances used by the pinch and tap gestures. */
public final class GestureUtil {

    /** Distance between the first two pointers of event, 0 with fewer than two. */
    public static float getDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    public static float getSpacing(MotionEvent event) {
        return getDistance(event);
    }

    public static float spacing(MotionEvent event) {
        return getDistance(event);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        return distance(x1, y1, x2, y2);
    }

    public static float getPointDistance(float x1, float y1, float x2, float y2) {
        return distance(x1, y1, x2, y2);
    }
}
