/*
 * Converts dp to pixels using the display density from ScreenUtils.context, truncating toward
 * zero: 10.3 dp at density 1.5 gives 15.
 */
package util;

import common.ScreenUtils;

public final class DisplayUtil {
    public static int dpToPx(float dpValue) {
        float scale = ScreenUtils.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
}
