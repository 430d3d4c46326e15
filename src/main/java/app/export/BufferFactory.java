/*
 * Supplies fresh pool objects: kind 0 yields a VideoRenderer.BufferedFrame and every other kind a
 * RangeCache.KeyTime. VideoRenderer.init fills its frame slots from frameFactory.
 */
package app.export;

import androidx.core.util.Supplier;
import app.cache.RangeCache;

public final class BufferFactory implements Supplier {
    public static final BufferFactory frameFactory = new BufferFactory(0);
    public static final BufferFactory textureFactory = new BufferFactory(1);
    public final int kind;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new VideoRenderer.BufferedFrame();
            default:
                return new RangeCache.KeyTime();
        }
    }

    public BufferFactory(int kind) {
        this.kind = kind;
    }
}
