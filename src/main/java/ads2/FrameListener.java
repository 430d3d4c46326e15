package ads2;

import android.util.Log;

import java.io.IOException;

/** Reports failed downloads: each is logged with its URL and the HTTP code or exception. */
public final class FrameListener {
    private static final FrameListener INSTANCE = new FrameListener();

    public static FrameListener getInstance() {
        return INSTANCE;
    }

    /** code is the HTTP status, or -1 when the request itself failed with error. */
    public void reportError(IOException error, int code, String url) {
        Log.w("DownloadError", "code " + code + " for " + url, error);
    }
}
