package imagecache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Glide disk cache strategies under the names the adapters use. */
public class CacheStrategy {
    /** Glide's default: decides by the data source. */
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;
    /** Nothing on disk. */
    public static final DiskCacheStrategy NONE = DiskCacheStrategy.NONE;
}
