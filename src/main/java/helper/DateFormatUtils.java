package helper;

import android.view.MotionEvent;
import android.view.View;

/** View helpers for the edit screens: positions, layout direction and pinch spacing. */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** Writes into offset the position of view's top-left corner inside parent (x, y). */
    public static void getLocationInView(float[] offset, View view, View parent) {
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        parent.getLocationInWindow(parentLocation);
        offset[0] = viewLocation[0] - parentLocation[0];
        offset[1] = viewLocation[1] - parentLocation[1];
    }

    public static boolean isRtl() {
        return format.DateFormatUtils.isRtl();
    }

    /** The distance between the first two touch points. */
    public static float getSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy);
    }
}
