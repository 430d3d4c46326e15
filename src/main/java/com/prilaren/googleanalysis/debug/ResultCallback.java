package com.prilaren.googleanalysis.debug;

/** Receives the result of a recorder task; called on the recorder's executor thread. */
public interface ResultCallback<T> {
    void onResult(T result);
}
