package network;

import android.util.Log;

/** What the HTTP helpers share: the User-Agent they send and the log of failed requests. */
public final class FrameListener {
    private static final FrameListener INSTANCE = new FrameListener();

    public static FrameListener getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        return device.DeviceInfo.getInstance().getUserAgent();
    }

    /** A request to url failed: with an exception (code -1) or with an unsuccessful HTTP status code. */
    public void onRequestFailed(Throwable error, int code, String url) {
        Log.w("HttpRequest", "request failed: code=" + code + " url=" + url, error);
    }
}
