/*
 * Reads information about a media source through a native extractor handle, which is created as
 * soon as the object is built. A source is set either by a path, by a raw descriptor, or by a Uri.
 * For a Uri, a file scheme or no scheme means a plain path, and any other scheme is opened through
 * the ContentResolver so that the native side reads a descriptor with an offset and a length. Once
 * a source is set, metadata, duration and sample aspect ratio come from the same handle, and
 * release6 frees it.
 */
package com.prilaren.vavcomposition.videoextractor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoExtractor {
    /**
     * The field initializer runs nativeSetup during construction, so each instance has its own
     * handle before any other method is called.
     */
    public long nativeHandle = nativeSetup();

    public final void setDataSourceUri(Context context, Uri uri) throws IllegalArgumentException, SecurityException {
        if (uri == null) {
            throw new IllegalArgumentException();
        } else {
            String scheme = uri.getScheme();
            // A null scheme, as with "/sdcard/a.mp4", or the scheme "file" goes to the path branch
            // below; any other scheme goes through the ContentResolver.
            if (scheme != null && !scheme.equals("file")) {
                AssetFileDescriptor fd = null;

                try {
                    ContentResolver os = context.getContentResolver();

                    try {
                        // A missing file, a null result and an invalid descriptor all end in
                        // IllegalArgumentException.
                        fd = os.openAssetFileDescriptor(uri, "r");
                    } catch (FileNotFoundException e) {
                        throw new IllegalArgumentException();
                    }

                    if (fd == null) {
                        throw new IllegalArgumentException();
                    }

                    FileDescriptor descriptor = fd.getFileDescriptor();
                    if (!descriptor.valid()) {
                        throw new IllegalArgumentException();
                    }

                    // A negative declared length means the size is unknown, so the descriptor is
                    // read from offset 0 with a fixed large length.
                    if (fd.getDeclaredLength() < 0L) {
                        this.setDataSourceFd(this.nativeHandle, descriptor, 0L, 576460752303423487L);
                    } else {
                        // A known length limits the read to that range, so a part of a larger file
                        // is treated as the whole source.
                        this.setDataSourceFd(this.nativeHandle, descriptor, fd.getStartOffset(), fd.getDeclaredLength());
                    }
                } catch (SecurityException ignored) {
                    // No access to the descriptor: let the native side open the uri itself
                    if (fd != null) {
                        // The descriptor is closed before the fallback, so it is not left open
                        // while native code opens the Uri string itself.
                        try {
                            fd.close();
                        } catch (IOException closeError) {
                        }
                    }
                    this.setDataSource(this.nativeHandle, uri.toString());
                    return;
                } catch (Throwable e) {
                    // Any other failure also closes the descriptor and then rethrows the same
                    // throwable.
                    if (fd != null) {
                        try {
                            fd.close();
                        } catch (IOException closeError) {
                        }
                    }
                    throw e;
                }

                try {
                    // Runs only on success, after the native call has returned, to close the
                    // Java-side descriptor.
                    fd.close();
                } catch (IOException closeError) {
                }
            } else {
                this.setDataSource(this.nativeHandle, uri.getPath());
            }

        }
    }

    public final void setDataSourceFileDescriptor(FileDescriptor fd) throws IllegalArgumentException {
        // Treats the descriptor as one source starting at offset 0 with the same large length used
        // for unknown sizes.
        setDataSourceFd(nativeHandle, fd, 0L, 576460752303423487L);
    }

    @Override public final void finalize() throws Throwable {
        // Finalization does not call release, so the native handle is freed only by release6.
        super.finalize();
    }

    public final String getMetadata(String key) {
        // Returns whatever native code returns for the given key; call this after a data source
        // has been set.
        return extractMetadata(nativeHandle, key);
    }

    public final long getDuration2(){
        return getDuration(nativeHandle);

    }

    public final int[] getSampleAspectRatio(){
        return native_getSampleAspectRatio(nativeHandle);
    }

    public final void release6(){
        release(nativeHandle);
    }

    public final void setDataSource2(String p){
        setDataSource(nativeHandle, p);

    }

    private native long nativeSetup();

    private native void setDataSource(long handle, String path) throws IllegalArgumentException;

    private native void setDataSourceFd(long handle, FileDescriptor fd, long offset, long length) throws IllegalArgumentException;

    private native String extractMetadata(long handle, String key);

    private native void release(long handle);

    private native long getDuration(long handle);

    private native int [] native_getSampleAspectRatio(long handle);

    private void onFrameGot(byte[] rgbaFrame) {

    }
}
