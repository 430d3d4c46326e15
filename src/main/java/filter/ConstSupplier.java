/*
 * Supplier that returns the same GlTexture2 on every get; mode is stored, but both switch branches
 * return value, so it changes nothing.
 */
package filter;

import androidx.core.util.Supplier;

import gl.GlTexture2;

public final class ConstSupplier implements Supplier {
    public final GlTexture2 value;
    public final int mode;


    public ConstSupplier(GlTexture2 obj, int i) {
        this.mode = i;
        this.value = obj;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return this.value;
            default:
                return this.value;
        }
    }
}
