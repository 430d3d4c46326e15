package utils;

import android.view.MotionEvent;

public final class DateFormatUtils {

    public static float distance(float x1, float y1, float x2, float y2) {
        return util.DateFormatUtils.distance(x1, y1, x2, y2);
    }

    /** Distance between the first two pointers; 0 while only one is down. */
    public static float getPointerSpacing(MotionEvent event) {
        return util.DateFormatUtils.spacing(event);
    }
}
