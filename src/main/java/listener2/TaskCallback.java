package listener2;

/**
 * The completion callback that edit tasks carry as their payload; it is handed on as a
 * listener.Callback or a callbacks.CompleteCallback, so it is both.
 */
public interface TaskCallback extends listener.Callback {
}
