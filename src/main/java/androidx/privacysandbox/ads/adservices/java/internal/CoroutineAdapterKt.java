package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import coroutines.PendingResult;

/** Turns a pending result into a future (a_2 kind 0, the future's resolver). */
public final class CoroutineAdapterKt {
    private CoroutineAdapterKt() {
    }

    /** Completes the future with the result's value, error or cancellation; returns the tag. */
    public static Object a(PendingResult<Object> result, Object tag, CallbackToFutureAdapter.Completer<Object> completer) {
        result.invokeOnCompletion((value, error) -> {
            if (error == null) {
                completer.set(value);
            } else if (error instanceof CancellationException) {
                completer.setCancelled();
            } else {
                completer.setException(error);
            }
        });
        return tag;
    }
}
