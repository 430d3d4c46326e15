package enhance;

/** Hears an enhance task: its log lines, progress (0 to 1), and how it ended. */
public interface EnhanceCallback {
    void onLog(String text);

    void onProgress(float progress);

    /** The task ended; success says whether its result was made and saved. */
    void onFinish(boolean success);

    void onCancelled();

    /**
     * The task's photo and saved results are read (the load step, TaskRunner2 kind 13); colorful
     * says whether enough of the photo is colored. A failed load ends the task unsuccessfully; a
     * screen that acts on a loaded photo overrides this.
     */
    default void onLoaded(boolean success, boolean colorful) {
        if (!success) {
            onFinish(false);
        }
    }

    /** What the load step measured, as a line of the task's log. */
    default void onDebugInfo(String info) {
        onLog(info);
    }
}
