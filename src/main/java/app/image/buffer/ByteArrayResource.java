/*
 * Holds a non-null byte array as a resource of type byte[] and reports its size as the array
 * length.
 */
package app.image.buffer;

import androidx.annotation.NonNull;

import java.util.Objects;

import p1.v_2;

public final class ByteArrayResource implements v_2<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        Objects.requireNonNull(bytes, "Argument must not be null");
        this.data = bytes;
    }

    @NonNull
    @Override
    public final Class<byte[]> a() {
        return byte[].class;
    }

    @NonNull
    @Override
    public final Object get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        return this.data.length;
    }

    /**
     * Nothing is released here; the array stays referenced until this object is dropped.
     */
    @Override
    public final void recycle() {
    }
}
