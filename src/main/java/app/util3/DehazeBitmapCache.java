/*
 * Holds the bitmaps and project of one dehaze session in a single shared instance reached through
 * getInstance. The four setters replace a stored bitmap and recycle the previous one unless it is
 * the same object or already recycled. ImageProcessTask writes originBitmap, demoResult,
 * dehazeOrigin and dehazeResult directly, so those writes skip the recycling step.
 */
package app.util3;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

public final class DehazeBitmapCache {
    public static DehazeBitmapCache instance;
    public Bitmap demoResult;
    public Bitmap originBitmap;
    public Bitmap dehazeOrigin;
    public Bitmap dehazeResult;
    public Bitmap dehazeAux;
    public Project project;

    public interface DehazeCallback {
    }

    /**
     * Double-checked creation: the outer test avoids locking once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static DehazeBitmapCache getInstance() {
        if (instance == null) {
            synchronized (DehazeBitmapCache.class) {
                if (instance == null) {
                    instance = new DehazeBitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * Skips null and already recycled bitmaps, so a second call on the same bitmap does nothing.
     */
    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    /**
     * Rule shared by the setters below: passing the bitmap already stored keeps it alive, and
     * passing null recycles the old bitmap and leaves the field null.
     */
    public final void setDehazeOrigin(Bitmap bitmap) {
        if (dehazeOrigin != null && !dehazeOrigin.isRecycled() && dehazeOrigin != bitmap) {
            recycleBitmap(dehazeOrigin);
            dehazeOrigin = null;
        }
        dehazeOrigin = bitmap;
    }
    public final void setOriginBitmap(Bitmap bitmap) {
        if (originBitmap != null && !originBitmap.isRecycled() && originBitmap != bitmap) {
            recycleBitmap(originBitmap);
            originBitmap = null;
        }
        this.originBitmap = bitmap;
    }
    public final void setDehazeAux(Bitmap bitmap) {
        if (dehazeAux != null && !dehazeAux.isRecycled() && dehazeAux != bitmap) {
            recycleBitmap(dehazeAux);
            dehazeAux = null;
        }
        dehazeAux = bitmap;
    }
    public final void setDehazeResult(Bitmap bitmap) {
        if (dehazeResult != null && !dehazeResult.isRecycled() && dehazeResult != bitmap) {
            recycleBitmap(dehazeResult);
            dehazeResult = null;
        }
        dehazeResult = bitmap;
    }
}
