/*
 * Converts dp to pixels by multiplying by the display density and truncating, so 10 dp at density
 * 2.75 gives 27; dp2px just delegates to dpToPx.
 */
package util2;

import common.AppContext;

public final class DensityUtil {
    public static int dpToPx(float f) {
        return (int) (f * AppContext.context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(float f) {
        return dpToPx(f);
    }
}
