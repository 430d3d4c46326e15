package imaging;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** Glide request options whose setters return this type, so they chain into a field of it. */
public class ImageOptions extends RequestOptions {

    /** The disk cache strategy (Glide's diskCacheStrategy). */
    @NonNull
    public ImageOptions setCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    /** Whether the memory cache is skipped (Glide's skipMemoryCache). */
    @NonNull
    public ImageOptions setEnabled(boolean skipMemoryCache) {
        super.skipMemoryCache(skipMemoryCache);
        return this;
    }
}
