/*
 * Checks that a list of thumbs is in strictly increasing timeKey order and logs the first
 * offending index with the sampler's tag when it is not. The task is held only to reach that tag,
 * yet it is required up front.
 */
package app.cache;

import android.support.v4.media.MiscHelpers;

import androidx.core.util.Supplier;

import java.util.List;
import java.util.Objects;

import app.cache.FrameSampler.ProgressTask;

public final class SortedThumbsCheck implements Supplier {
    public final ProgressTask spec;
    public final List thumbs;

    public SortedThumbsCheck(final ProgressTask spec, final List thumbs) {
        this.spec = spec;
        this.thumbs = thumbs;
    }

    @Override public Object get() {
        // A null task fails here even when the list is sorted and no log would be needed.
        Objects.requireNonNull(spec);
        final List snapshot = this.thumbs;
        final int size = snapshot.size();
        // Lists with zero or one element skip the loop and count as sorted.
        for (int i = 1; i < size; i++) {
            // Equal keys also fail: for keys 0, 250, 250 the check stops at index 2 and returns
            // false.
            if (((Thumb) snapshot.get(i)).timeKey <= ((Thumb) snapshot.get(i - 1)).timeKey) {
                MiscHelpers.logError("tryCollectAndNotify: ", i, spec.sampler.tag);
                return false;
            }
        }
        return true;
    }
}
