package util;

import android.graphics.PointF;

public final class GlHelper {

    public static float distance(PointF a, PointF b) {
        return gl.GlHelper.distance(a, b);
    }

    public static void deleteTexture(int textureId) {
        gl.GlHelper.deleteTexture(textureId);
    }
}
