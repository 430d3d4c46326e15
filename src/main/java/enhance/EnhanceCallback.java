package enhance;

/** Hears an enhance task: its log lines, progress (0 to 1), and how it ended. */
public interface EnhanceCallback {
    void onLog(String text);

    void onProgress(float progress);

    /** The task ended; success says whether its result was made and saved. */
    void onFinish(boolean success);

    void onCancelled();
}
