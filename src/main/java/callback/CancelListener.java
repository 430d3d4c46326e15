package callback;

/** Told when the user cancels a running job. */
public interface CancelListener {
    void cancel();
}
