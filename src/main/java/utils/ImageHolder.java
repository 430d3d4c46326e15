package utils;

import android.graphics.Bitmap;

/** Holds the scaled preview bitmap of the editor, one at a time. */
public final class ImageHolder {
    public static final ImageHolder instance = new ImageHolder();
    public Bitmap bitmap;

    public static ImageHolder getInstance() {
        return instance;
    }
}
