/*
 * Works out one value per call, chosen by kind: whether source is non-null, a new FrameExtractor
 * for a media file's path, or a sized cache's total size. A source of the wrong type fails the
 * cast.
 */
package app.cache;

import androidx.core.util.Supplier;

import cache.SizedCache;
import app.media.MediaMetadata;
import video.frames.FrameExtractor;

public final class LazyValueSupplier implements Supplier {
    public final Object source;
    public final int kind;

    public LazyValueSupplier(final Object source, final int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object get() {
        switch (kind) {
            case 0: return source != null;
            // A new extractor is built on every call; nothing is kept between calls.
            case 1: return new FrameExtractor(((MediaMetadata) source).filePath);
            default: return ((SizedCache) source).totalSize;
        }
    }
}
