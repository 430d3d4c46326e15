package download;

/** Stages of a file download, in the order a listener hears them: START, ING (progress), then SUCCESS or FAIL. */
public enum DownloadState {
    START,
    ING,
    SUCCESS,
    FAIL
}
