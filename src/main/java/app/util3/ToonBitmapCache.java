/*
 * Holds a toon session's bitmaps and project in one shared instance reached through getInstance
 * with double-checked locking. setOriginBitmap and setToonAux replace a stored bitmap and recycle
 * the old one unless it is the same object or already recycled. toonResult and demoResult have no
 * setter, and ImageProcessTask writes them directly.
 */
package app.util3;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

public final class ToonBitmapCache {
    public static ToonBitmapCache instance;
    public Bitmap originBitmap;
    public Bitmap toonAux;
    public Bitmap toonResult;
    public Project project;
    public Bitmap demoResult;

    public interface ToonCallback {
    }

    public static ToonBitmapCache getInstance() {
        if (instance == null) {
            synchronized (ToonBitmapCache.class) {
                if (instance == null) {
                    instance = new ToonBitmapCache();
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


    public final void setOriginBitmap(Bitmap bitmap) {
        if (originBitmap != null && !originBitmap.isRecycled() && originBitmap != bitmap) {
            recycleBitmap(originBitmap);
            originBitmap = null;
        }
        originBitmap = bitmap;
    }
    public final void setToonAux(Bitmap bitmap) {
        if (toonAux != null && !toonAux.isRecycled() && toonAux != bitmap) {
            recycleBitmap(toonAux);
            toonAux = null;
        }
        toonAux = bitmap;
    }

}
