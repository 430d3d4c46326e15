/*
 * Wraps a non-null File as a Resource whose data is the file object itself. Its size is always
 * reported as 1, and recycle releases nothing.
 */
package app.loader;

import java.io.File;
import java.util.Objects;

import resource.Resource;

public final class FileFetcher implements Resource {
    public final Object file;

    public FileFetcher(File file) {
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @Override
    public final Class getDataClass() {
        // Returns the runtime class of the held object, which is File or a subclass of it.
        return this.file.getClass();
    }

    @Override
    public final Object get() {
        return this.file;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final void recycle() {
    }
}
