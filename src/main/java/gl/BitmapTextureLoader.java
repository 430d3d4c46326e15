package gl;

import android.graphics.Bitmap;

/** Bitmap-to-texture upload for the GL screens, by GlUtil.loadTexture. */
public class BitmapTextureLoader extends GlUtil {

    /** Uploads into usedTexId (or a new texture when it is -1), recycling the bitmap if asked. */
    public static int load(Bitmap bitmap, int usedTexId, boolean recycle) {
        return loadTexture(bitmap, usedTexId, recycle);
    }
}
