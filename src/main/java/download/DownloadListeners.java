package download;

/** Shared download listeners. */
public final class DownloadListeners {
    /** For downloads started only to have the file locally later: the states are not needed. */
    public static final CloudUploader.DownloadListener DEFAULT = (key, current, total, state) -> {
    };

    private DownloadListeners() {
    }
}
