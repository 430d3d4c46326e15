/*
 * Stores a downloaded stream in a lottie_network_cache directory under the provider's cache
 * directory. cacheFileName turns a URL and a FileExtension into a flat file name. getCacheDir
 * makes sure the directory exists. writeToCache copies the stream into the .temp variant of that
 * name and returns that file.
 */
package app.network;

import androidx.annotation.NonNull;

import com.airbnb.lottie.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileCache {

    @NonNull
    public final CacheProvider cacheProvider;

    public FileCache(@NonNull CacheProvider provider) {
        this.cacheProvider = provider;
    }

    public static String cacheFileName(String url, FileExtension extension, boolean tempFile) {
        String filename = "lottie_cache_" + url.replaceAll("\\W+", "");
        return tempFile ? filename + extension.tempExtension() : filename + extension.extension;
    }

    public File getCacheDir() {
        // The provider must be a c_2 instance, or this cast throws ClassCastException.
        c_2 provider = (c_2) cacheProvider;
        File cacheDir = new File(provider.a.getCacheDir(), "lottie_network_cache");
        //noinspection ResultOfMethodCallIgnored
        if (cacheDir.isFile()) cacheDir.delete();
        //noinspection ResultOfMethodCallIgnored
        if (!cacheDir.exists()) cacheDir.mkdirs();
        return cacheDir;
    }

    public File writeToCache(String url, InputStream is, FileExtension extension) throws IOException {
        String filename = cacheFileName(url, extension, true);
        File file = new File(getCacheDir(), filename);
        // The nested finally blocks close the output and then the input stream even when opening,
        // reading or writing throws.
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read=is.read(buffer)) != -1) {
                    output.write(buffer,0,read);
                }
                output.flush();
            }
            finally {
                output.close();
            }
        } finally {
            is.close();
        }
        return file;
    }
}
