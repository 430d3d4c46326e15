/*
 * Path and bitmap helpers for animation drawing. Trimming and matrix-scale measurement reuse
 * per-thread PathMeasure, Path and float[4] scratch objects from ThreadLocals. Threads never share
 * them, but two overlapping uses on one thread would overwrite each other's contents. Display
 * density is read from system resources once and cached.
 */
package app.anim.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.Closeable;

public final class PathUtils {
    public static final PathMeasureLocal pathMeasureLocal = new PathMeasureLocal();
    public static final ThreadLocal path1Local = new ThreadLocal() {
        @Override
        public final Object initialValue() {
            return new Path();
        }
    };
    public static final ThreadLocal path2Local = new ThreadLocal() {
        @Override
        public final Object initialValue() {
            return new Path();
        }
    };
    public static final ThreadLocal<float[]> floatsLocal = new ThreadLocal<float[]>() {
        @Override
        public final float[] initialValue() {
            return new float[4];
        }
    };
    public static final float HALF_SQRT2 = (float)(Math.sqrt(2.0d) / 2.0d);
    /**
     * -1 marks the density as not yet read.
     */
    public static float displayDensity = -1.0f;

    // Trims the path to the [f, f2] fraction of its length, shifted by f3 and wrapped around the end.
    public static void trimPath(Path path, float f, float f2, float f3) {
        PathMeasure pathMeasure = (PathMeasure) pathMeasureLocal.get();
        Path path2 = (Path) path1Local.get();
        Path path3 = (Path) path2Local.get();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // A start of 1 with an end of 0 leaves the path untouched. Every return path ends the
        // applyTrimPathIfNeeded section, so begin and end calls stay balanced.
        if (f == 1.0f && f2 == 0.0f) {
            com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // Paths shorter than one unit, and trim spans within 0.01 of the full length, are left as
        // they are.
        if (length < 1.0f || Math.abs(f2 - f - 1.0f) < 0.01d) {
            com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
            return;
        }
        float start = f * length;
        float end = f2 * length;
        float offset = f3 * length;
        float f4 = Math.min(start, end) + offset;
        float f5 = Math.max(start, end) + offset;
        // When both ends lie past the end of the path, they wrap back into range. For example,
        // length 100 with start 0.2, end 0.5 and offset 0.9 gives 110 and 140, which wrap to 10
        // and 40.
        if (f4 >= length && f5 >= length) {
            f4 = MathUtils.floorMod(f4, length);
            f5 = MathUtils.floorMod(f5, length);
        }
        // Negative ends wrap as well. floorMod works on truncated ints, so any fractional part of
        // a wrapped end is dropped.
        if (f4 < 0.0f) {
            f4 = MathUtils.floorMod(f4, length);
        }
        if (f5 < 0.0f) {
            f5 = MathUtils.floorMod(f5, length);
        }
        // Equal ends select nothing, so the path is emptied.
        if (f4 == f5) {
            path.reset();
            com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // A start after the end means the span crosses the path's end, so the start is moved below
        // zero. For example, 90 and 10 with length 100 become -10 and 10.
        if (f4 >= f5) {
            f4 -= length;
        }
        path2.reset();
        // getSegment clamps its range to [0, length], so any part beyond either end is added below
        // as a second segment.
        pathMeasure.getSegment(f4, f5, path2, true);
        if (f5 > length) {
            path3.reset();
            // The end ran past the length, so the wrapped piece from 0 to f5 % length is appended.
            pathMeasure.getSegment(0.0f, f5 % length, path3, true);
            path2.addPath(path3);
        } else if (f4 < 0.0f) {
            path3.reset();
            pathMeasure.getSegment(f4 + length, length, path3, true);
            path2.addPath(path3);
        }
        // Copies the scratch result into the caller's path, so the thread-local Path can be
        // reused.
        path.set(path2);
        com.airbnb.lottie.L.endSection("applyTrimPathIfNeeded");
    }

    /**
     * RuntimeExceptions from close are rethrown; only checked exceptions are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    public static float getDisplayDensity() {
        if (displayDensity == -1.0f) {
            displayDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        return displayDensity;
    }

    // Length of a mapped unit-length diagonal, i.e. the matrix's average scale.
    public static float getMatrixScale(Matrix matrix) {
        float[] fArr = floatsLocal.get();
        fArr[1] = 0.0f;
        fArr[0] = 0.0f;
        // HALF_SQRT2 gives the segment (0,0) to (√2/2, √2/2) a length of 1, so its mapped length
        // is the scale. For example, a uniform 2× scale maps it to (√2, √2), which has length 2.
        fArr[2] = HALF_SQRT2;
        fArr[3] = HALF_SQRT2;
        matrix.mapPoints(fArr);
        float f = fArr[0];
        float f2 = fArr[1];
        return (float) Math.hypot(fArr[2] - f, fArr[3] - f2);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int i, int i2) {
        // Rescales only when the size differs. In that case the input bitmap is recycled and must
        // not be used afterwards; otherwise the same bitmap is returned.
        if ((bitmap.getWidth() == i && bitmap.getHeight() == i2) ? false : true) {
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, i, i2, true);
            bitmap.recycle();
            return createScaledBitmap;
        }
        return bitmap;
    }
}
