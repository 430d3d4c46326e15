package utils;

import app.util3.GlUtils;

public final class TextureUtil {

    /** A new external (OES) texture for decoded video frames. */
    public static int createTexture() {
        return GlUtils.createOesTexture();
    }
}
