package callbacks;

/** Told when a step has finished. */
public interface CompleteCallback {
    void onComplete();
}
