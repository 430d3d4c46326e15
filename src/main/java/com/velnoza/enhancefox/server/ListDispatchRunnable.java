/*
 * Defers a ServerManager call with captured arguments. Kind 0 casts owner to ServerManager and
 * calls commitToonTask with a String. Any other kind reaches queryResult through the manager field
 * of a ServerManagerResultCallback, passing a List of request ids.
 */
package com.velnoza.enhancefox.server;

import java.util.List;

public final class ListDispatchRunnable implements Runnable {
    public final Object owner;
    public final Object arg2;

    /** kind: 0=CommitToonTask, 其他=QueryResult */
    public final int kind;
    public final int retryCount;
    public final FailureCallback failureHandler;

    public ListDispatchRunnable(Object owner, Object arg2, int retryCount, FailureCallback failureHandler, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg2 = arg2;
        this.retryCount = retryCount;
        this.failureHandler = failureHandler;
    }

    @Override
    public void run() {
        // The retry count is forwarded unchanged; the caller must pair kind with matching owner,
        // arg2 and handler types, or run throws ClassCastException.
        switch (kind)
        {
            case 0:
                ((ServerManager)owner).commitToonTask((String)arg2, retryCount, (ServerManager.ToonCommitCallback) failureHandler);
                break;
            default:
                ServerManager.ServerManagerResultCallback serverManagerCallback = (ServerManager.ServerManagerResultCallback)owner;
                List requestIds = (List)arg2;
                int count = retryCount;
                ServerManager.ResultCallback callback = (ServerManager.ResultCallback)failureHandler;
                serverManagerCallback.manager.queryResult(requestIds, count, callback);
                break;
        }
    }
}
