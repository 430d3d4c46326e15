package vector;

import android.graphics.PointF;

public final class DateFormatUtils {

    public static float distance(PointF a, PointF b) {
        return util.DateFormatUtils.distance(a.x, a.y, b.x, b.y);
    }
}
