package listener;

import callbacks.CompleteCallback;

/** Told when a step has finished: the same callback as {@link CompleteCallback}, under this name. */
public interface Callback extends CompleteCallback {
}
