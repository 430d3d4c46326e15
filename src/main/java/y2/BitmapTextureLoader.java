package y2;

import android.graphics.Bitmap;

import app.util3.GlUtils;

public final class BitmapTextureLoader {

    /** Uploads into usedTexId (or a new texture when it is -1), recycling the bitmap if asked. */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        return GlUtils.loadTexture(bitmap, usedTexId, recycle);
    }
}
