package app.common;

/** Hears how far a video's frame decoding has come, in percent. */
public interface EditCallback {
    void onProgress(int progress);
}
