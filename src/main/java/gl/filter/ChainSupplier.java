/*
 * Lazily returns the wrapped texture's handle. Every kind value, including the 0 and 1 that
 * FilterChain passes, takes the same branch.
 */
package gl.filter;

import androidx.core.util.Supplier;

import gl.GlTexture;

public final class ChainSupplier implements Supplier {

    public final GlTexture texture;
    public final int kind;

    public ChainSupplier(GlTexture texture, int kind) {
        this.kind = kind;
        this.texture = texture;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
            case 1:
            default:
                return texture.getHandle();
        }
    }
}
