/*
 * Clears Glide's in-memory cache when either memory reading is low: getAvailableMemoryGb below 2
 * or getFreeHeapMb below 300. Any exception from the clear is printed and swallowed, including
 * Glide's check that clearMemory runs on the main thread.
 */
package app.lowres;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.BaseApplication;

import app.util2.MemoryUtils;

public final class CacheCleaner {

    public static void clearCacheIfLowResources() {
        final float availableMemoryGb = MemoryUtils.getAvailableMemoryGb();
        if (availableMemoryGb < 2 || MemoryUtils.getFreeHeapMb() < 300) {
            try {
                Glide.get(BaseApplication.context).clearMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
