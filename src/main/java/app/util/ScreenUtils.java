package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Size;

/**
 * The app packages' name for the shared screen helper: common.ScreenUtils holds the sizes, the tap
 * throttle and the debug switches (so a switch set here is set there); this adds what only the
 * app packages use.
 */
public class ScreenUtils extends common.ScreenUtils {

    /** Debug-panel switches of the edit flows. */
    public static boolean serverTaskEnabled = true;
    public static boolean openServerEnhance;
    public static boolean isLowDevice;
    public static boolean lowEndDevice;
    public static boolean forbidScreenshot;
    public static boolean otherPurchaseArea;
    /** Kept off: the store answers what is bought. */
    public static boolean fakeBilling;
    /** Region picked for the trial offer on the debug panel; 0 is the device's own. */
    public static int trialRegion;

    /** Slot 0: faces found in the last photo picked; slots 1..n: each face's size in pixels. */
    public static final int[] faceSizes = new int[64];

    /** At least 6 GB of memory: the tiled denoise runs only there. */
    public static final boolean isHighEndDevice = totalMemory() >= 6L * 1024 * 1024 * 1024;

    private static long totalMemory() {
        if (context == null) {
            return Runtime.getRuntime().maxMemory();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The user turned animations off in the system settings (animator scale 0). */
    public static boolean isAnimationDisabled() {
        if (context == null) {
            return false;
        }
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    /**
     * Scales width x height down, keeping the aspect, to fit maxWidth x maxHeight (the long side
     * against the long side); even sizes, as encoders need. Sizes that fit are kept.
     */
    public static Size fitSize(int width, int height, int maxWidth, int maxHeight) {
        int longMax = Math.max(maxWidth, maxHeight);
        int shortMax = Math.min(maxWidth, maxHeight);
        float scale = Math.min(1f, Math.min(longMax / (float) Math.max(width, height), shortMax / (float) Math.min(width, height)));
        int w = Math.round(width * scale) / 2 * 2;
        int h = Math.round(height * scale) / 2 * 2;
        return new Size(w, h);
    }
}
