package enhance;

/**
 * An enhance task's callback that also hears when a result the task was waiting for (the server's)
 * has been loaded (TaskRunnable4 kind 15).
 */
public interface EnhanceCompleteCallback extends EnhanceCallback {
    void onComplete();
}
