/*
 * Receives an object's fields one at a time, each under a FieldDescriptor, with overloads for
 * object, long, int and boolean values. Each add returns a context so calls can be chained, and
 * any of them may throw IOException.
 */
package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ObjectEncoderContext {


    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object value)
            throws IOException;


    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, long value)
            throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, int value)
            throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, boolean value)
            throws IOException;
}
