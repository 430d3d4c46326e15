/*
 * Lets Glide re-read a ByteBuffer from its start. The factory wraps each buffer, and every
 * rewindAndGet resets the position to 0 and returns the same buffer.
 */
package app.image.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferFetcher implements DataRewinder {
    public final ByteBuffer buffer;

    public static final class ByteBufferFactory implements DataRewinder.Factory {
        @Override
        @NonNull
        public final DataRewinder build(Object o) {
            ByteBuffer byteBuffer = (ByteBuffer) o;
            return new ByteBufferFetcher(byteBuffer);
        }

        @Override
        @NonNull
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }

    public ByteBufferFetcher(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    @NonNull
    public final Object rewindAndGet() throws IOException {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public final void cleanup() {
    }
}
