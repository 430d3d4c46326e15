/*
 * Reports device memory and the process heap headroom through ActivityManager and Runtime, and
 * tests whether a given class can be loaded. Total memory is computed once and cached in a static
 * field; available memory and heap headroom are read fresh on each call.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;

import com.velnoza.enhancefox.BaseApplication;

public final class MemoryUtils {
    public static String cpuHardware;
    public static int cachedTotalMemoryMb;

    public static float getAvailableMemoryGb() {
        ActivityManager manager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Divides by 1024 three times, so the result is in binary gigabytes.
        return (info.availMem / 1024f / 1024f / 1024f);
    }

    /**
     * 获取总内存大小
     */
    public static int getTotalMemoryMb() {
        // Caching relies on a positive value; a result that rounds to 0 is recomputed on each
        // call.
        if (cachedTotalMemoryMb > 0) {
            return cachedTotalMemoryMb;
        }

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);

        // Divides by 1000 three times, so the value is in decimal gigabytes despite the method
        // name. Example: 7,800,000,000 bytes gives 7.8, rounded to 8.
        float totalMemory = info.totalMem * 1.0f / 1000f / 1000f / 1000f;

        cachedTotalMemoryMb = Math.round(totalMemory);
        return cachedTotalMemoryMb;
    }

    /**
     * True only when the class loads and its class loader has no parent; any exception counts as
     * false.
     */
    public static boolean isHarmonyOs() {
        boolean s = false;
        try {
            Class<?> clazz = Class.forName("ohos.aafwk.ability.Ability");
            ClassLoader classLoader = clazz.getClassLoader();
            if (classLoader != null && classLoader.getParent() == null) {
                s = true;
            }
        } catch (Exception e) {
        }
        return s;
    }

    public static long getFreeHeapMb() {
        // 尚未分配的堆内存
        long m = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
        // 可用内存
        long f = Runtime.getRuntime().freeMemory() + m;
        // Adds heap not yet allocated (max minus total) to free space in allocated heap. Example:
        // max 512 MiB, total 200, free 50 gives 362.
        return (long) (f / 1048576F);
    }
}
