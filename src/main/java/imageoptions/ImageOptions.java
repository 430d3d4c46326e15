package imageoptions;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** Glide request options whose setters return this type, so they chain into a field of it. */
public class ImageOptions extends RequestOptions {

    @NonNull
    @Override
    public ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    /** The same as diskCacheStrategy. */
    @NonNull
    public ImageOptions cacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public ImageOptions skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }
}
