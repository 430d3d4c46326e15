/*
 * Defers one of two ServerManager calls with captured arguments. Kinds 0 and 1 both call
 * cancelTask: kind 0 on a ServerManager target directly, kind 1 through the manager field of a
 * ServerManagerUploadCallback target. Every other kind calls commitToonTask through a
 * ServerManagerLoadCallback target. The string and int pass through unchanged, and the stored
 * FailureCallback is narrowed to the callback type the chosen call expects.
 */
package com.velnoza.enhancefox.server;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final String arg2;

    /** kind: 0=ServerManager, 1=ServerManagerUploadCallback, 其他=ServerManagerLoadCallback */
    public final int kind;
    public final int seconds;

    /** FailureCallback：ServerManager.CancelCallback 或 ServerManager.ToonCommitCallback */
    public final FailureCallback callback;

    public DispatchRunnable(Object target, String arg2, int seconds, FailureCallback callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg2 = arg2;
        this.seconds = seconds;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The caller must pair kind with matching target and callback types; a mismatch shows up
        // as ClassCastException when run executes, not at construction.
        switch (kind)
        {
            case 0:
                {
                    ServerManager manager = (ServerManager)target;
                    String taskId = arg2;
                    int count = seconds;
                    ServerManager.CancelCallback callback = (ServerManager.CancelCallback)this.callback;
                    manager.cancelTask(taskId, count, callback);
                    break;
                }
            case 1:
                {
                    ServerManager.ServerManagerUploadCallback managerCallback = (ServerManager.ServerManagerUploadCallback)target;
                    String localPath = arg2;
                    int failedAt = seconds;
                    ServerManager.CancelCallback cancelCallback = (ServerManager.CancelCallback)callback;
                    // Makes the same cancelTask call as kind 0, reached through the callback's
                    // manager field.
                    managerCallback.manager.cancelTask(localPath, failedAt, cancelCallback);
                    break;
                }
            default:
                {
                    ServerManager.ServerManagerLoadCallback sourceCallback = (ServerManager.ServerManagerLoadCallback)target;
                    String s = arg2;
                    int i = seconds;
                    ServerManager.ToonCommitCallback cb = (ServerManager.ToonCommitCallback)callback;
                    sourceCallback.manager.commitToonTask(s, i, cb);
                    break;
                }
        }
    }
}
