package vc;

import android.graphics.Rect;
import android.graphics.RectF;

import server.ServerUrls;

/** Float compares, rect rounding and resource URLs of the photo beauty models. */
public final class DateFormatUtils {

    /** The backend the debug dialog has picked: 0 test, 1 pre-release, 2 production. */
    public static int serverEnv = 2;

    public static boolean isNonZero(float value) {
        return util.DateFormatUtils.isNotZero(value);
    }

    public static boolean isFloatEqual(float a, float b) {
        return util.DateFormatUtils.isEqual(a, b);
    }

    /** The rect rounded to whole pixels. */
    public static Rect toRect(RectF rect) {
        Rect out = new Rect();
        rect.round(out);
        return out;
    }

    /** The download URL of a resource path such as "demo/a.jpg" on the resource server. */
    public static String buildUrl(String path) {
        return ServerUrls.getConfigUrl(path);
    }
}
