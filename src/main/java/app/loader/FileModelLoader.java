/*
 * DataLoader that accepts every source and wraps it in a FileFetcher without reading the file.
 * Width, height and options are ignored.
 */
package app.loader;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import decoder.DataLoader;
import app.core2.Options;

import resource.Resource;

public final class FileModelLoader implements DataLoader {
    @Override
    public final Resource buildLoadData(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        return new FileFetcher((File)source);
    }

    @Override
    public final boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        return true;
    }
}
