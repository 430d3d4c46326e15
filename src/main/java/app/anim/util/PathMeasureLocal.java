/*
 * Gives each thread its own PathMeasure, created lazily on the first get().
 */
package app.anim.util;

import android.graphics.PathMeasure;

public final class PathMeasureLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new PathMeasure();
    }
}
