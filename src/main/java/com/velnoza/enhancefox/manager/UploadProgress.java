package com.velnoza.enhancefox.manager;

/** Progress of an upload body as it is written. */
public final class UploadProgress {

    public interface ProgressListener {
        /** progress runs from 0 to 1. */
        void onProgress(float progress);
    }
}
