/*
 * Gives one value per call, chosen by kind: whether a Thumb has a bitmap entry, or a sized cache's
 * total size as a string. The source must match the kind or the cast fails.
 */
package app.cache;

import androidx.core.util.Supplier;

import cache.SizedCache;

public final class ValueToStringSupplier implements Supplier {
    public final Object source;
    public final int kind;

    public ValueToStringSupplier(final Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }
    @Override public Object get() {
        switch (kind) {
            case 0:
                final Thumb frame = (Thumb) this.source;
                return frame.hasBitmap();
            default:
                final SizedCache thumb = (SizedCache) this.source;
                // Concatenating onto an empty string turns the size into its decimal text.
                return "" + thumb.totalSize;
        }
    }
}
