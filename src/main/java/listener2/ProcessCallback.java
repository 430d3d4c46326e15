package listener2;

/** Told when the processing started by DeHazeActivity.startProcess has finished. */
public interface ProcessCallback extends DehazeCallback {
    void onComplete();
}
