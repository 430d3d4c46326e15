/*
 * Packages one ServerManager.commitTask call as a Runnable so it can run later on another thread.
 * The constructor captures the dispatcher and all seven arguments, and run forwards them unchanged
 * in the same order.
 */
package com.velnoza.enhancefox.server;

public final class ServerTaskRunnable implements Runnable {

    public final String taskId;

    public final String filePath;
    public final int width;
    public final int height;
    public final boolean hdEnabled;
    public final boolean censorEnabled;
    public final ServerManager.CommitCallback callback;
    /**
     * This is the ServerManager whose commitTask receives the captured values.
     */
    public final ServerManager dispatcher;

    public ServerTaskRunnable(ServerManager dispatcher, String taskId,
                              String filePath, int width, int height,
                              boolean hdEnabled, boolean censorEnabled,
                              ServerManager.CommitCallback callback) {
        this.dispatcher = dispatcher;
        this.taskId = taskId;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.hdEnabled = hdEnabled;
        this.censorEnabled = censorEnabled;
        this.callback = callback;
    }

    @Override
    public final void run() {
        dispatcher.commitTask(taskId, filePath, width, height, hdEnabled, censorEnabled, callback);
    }
}
