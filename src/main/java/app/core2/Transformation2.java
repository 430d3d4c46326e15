package app.core2;

import com.bumptech.glide.load.Transformation;

/**
 * The image-loading library's resource transformation (transform, updateDiskCacheKey), under the
 * name the app's own transformations use.
 */
public interface Transformation2<T> extends Transformation<T> {
}
