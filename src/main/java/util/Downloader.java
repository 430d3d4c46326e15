package util;

/** The download's progress listener: told the share done, 0 to 1. */
public final class Downloader {
    private Downloader() {
    }

    public interface Listener {
        void onProgressChanged(float progress);
    }
}
