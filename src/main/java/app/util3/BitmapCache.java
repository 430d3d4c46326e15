/*
 * Holds a project and up to four bitmaps in one process-wide singleton. The setters recycle the
 * bitmap they replace, so a bitmap must not be used after it has been swapped out.
 */
package app.util3;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

public final class BitmapCache {
    public static BitmapCache instance;

    public Project project;

    public Bitmap primaryBitmap;
    public Bitmap secondaryBitmap;
    public Bitmap tertiaryBitmap;
    public Bitmap quaternaryBitmap;

    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Uses double-checked locking. The unsynchronized null check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public void setPrimaryBitmap(Bitmap bitmap) {
        if (primaryBitmap != null && !primaryBitmap.isRecycled()) {
            // If the caller passes the bitmap already held, recycling is skipped, so setting the
            // same object again keeps it usable.
            if (primaryBitmap != bitmap) {
                primaryBitmap.recycle();
                primaryBitmap = null;
            }
        }
        primaryBitmap = bitmap;
    }


    public void setTertiaryBitmap(Bitmap bitmap) {
        if (tertiaryBitmap != null && !tertiaryBitmap.isRecycled()) {
            if (tertiaryBitmap != bitmap) {
                tertiaryBitmap.recycle();
                tertiaryBitmap = null;
            }
        }
        tertiaryBitmap = bitmap;
    }


    public interface Callback2 {

    }
}
