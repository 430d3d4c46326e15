package listener2;

/** Told when a dehaze run has finished; the run hands it on as a listener.CompletionListener. */
public interface DehazeCallback extends listener.CompletionListener {
}
