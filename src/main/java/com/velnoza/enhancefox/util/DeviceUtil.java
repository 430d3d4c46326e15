package com.velnoza.enhancefox.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

import com.velnoza.enhancefox.BaseApplication;

import app.util3.CountryUtil;

/** Facts about the device used to pick features and to label analytics. */
public final class DeviceUtil {

    /** The suffix added to analytics event names: the user's region. */
    public static String getSuffix() {
        return CountryUtil.getRegionName();
    }

    /** True when the system font scale is above 1, so text is drawn larger than its dp size. */
    public static boolean supportsLargeFont() {
        DisplayMetrics metrics = BaseApplication.appContext.getResources().getDisplayMetrics();
        return metrics.scaledDensity > metrics.density;
    }

    /** A device the system reports as low on memory, or with under 3 GB of RAM. */
    public static boolean isLowEnd() {
        ActivityManager manager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        if (manager.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem < 3L * 1024 * 1024 * 1024;
    }

    public static boolean isLowDevice() {
        return isLowEnd();
    }
}
