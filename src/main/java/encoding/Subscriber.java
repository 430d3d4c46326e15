package encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

/** Writes the fields of one type of value into an ObjectEncoderContext. */
public interface Subscriber<T> {
    void encode(@NonNull T value, @NonNull ObjectEncoderContext context) throws IOException;
}
