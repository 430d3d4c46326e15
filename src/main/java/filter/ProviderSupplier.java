/*
 * Supplier whose get result depends on mode, and mode also fixes the type that value must have. A
 * mismatched value fails with ClassCastException.
 */
package filter;

import androidx.core.util.Supplier;

import app.cache.FrameSampler;
import app.cache.ThumbManager;
import video.frames.KeyframeIndex;
import app.media.MediaMetadata;
import registry.Registry;
import gl.GlTexture2;

public final class ProviderSupplier implements Supplier {
    public final Object value;
    public final int mode;

    public ProviderSupplier(Object obj, int i) {
        this.mode = i;
        this.value = obj;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return (GlTexture2) this.value;
            case 1:
                FrameSampler.ProgressTask progressTask = (FrameSampler.ProgressTask) this.value;
                long j = progressTask.position;
                long j2 = progressTask.interval;
                // Long division tests whether position is an exact multiple of interval. 3000 and
                // 1000 give 3 * 1000 == 3000, so true; 2500 gives 2000, so false. An interval of 0
                // throws ArithmeticException.
                long j3 = j / j2;
                return j3 * j2 == j;
            case 2:
                MediaMetadata mediaMetadata = (MediaMetadata) this.value;
                // reading the field makes sure ThumbManager is initialised
                int thumbMode = ThumbManager.MODE_DEFAULT;
                return new KeyframeIndex(mediaMetadata);
            default:
                // Any mode other than 0 to 2 describes the entry followed by its value.
                Registry.Entry entry = (Registry.Entry) this.value;
                return entry + " " + String.valueOf(entry.value);
        }
    }
}
