package util3;

import android.graphics.Bitmap;

import app.util3.ImageFilters;

public final class DenoiseUtil {

    /** The denoised copy of the bitmap, as ImageFilters makes it; null when it fails. */
    public static Bitmap denoise(Bitmap bitmap, boolean recycle) {
        return ImageFilters.denoise(bitmap, recycle);
    }
}
