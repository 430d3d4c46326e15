package listener;

/** Told whether ending a feedback round reached the server. */
public interface BoutEndListener {
    void onBoutEnd(boolean success);
}
