package util.gl;

import android.graphics.Bitmap;

public final class GlHelper {

    public static int loadTexture(Bitmap bitmap) {
        return gl.GlHelper.loadTexture(bitmap);
    }
}
