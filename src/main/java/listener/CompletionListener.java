package listener;

import callbacks.CompleteCallback;

/** Told when a process has finished: the same callback as {@link CompleteCallback}, under this name. */
public interface CompletionListener extends CompleteCallback {
}
