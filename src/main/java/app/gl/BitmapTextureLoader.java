package app.gl;

import android.graphics.Bitmap;

import app.util3.GlUtils;

/** Uploads bitmaps to GL textures (the work is GlUtils.loadTexture's). */
public final class BitmapTextureLoader {

    /**
     * Uploads into textureId, or into a new texture when textureId is -1 (or any id of 0 or
     * less); recycles the bitmap when recycle is set. Returns the texture id.
     */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return GlUtils.loadTexture(bitmap, textureId, recycle);
    }
}
