package com.velnoza.enhancefox.server;

/**
 * Answer to VideoServerManager.commitTask: the server's key for the committed video task and the
 * number of tasks in its queue, or onError.
 */
public interface VideoCommitCallback extends VideoServerManager.CommitCallback {
    void onTaskCommitted(String key, int taskCount);
}
