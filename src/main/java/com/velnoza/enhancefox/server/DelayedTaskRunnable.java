/*
 * Captures the six arguments of VideoServerManager.commitTask at construction and replays them in
 * the same order when run, so the call can be handed to anything that accepts a Runnable.
 */
package com.velnoza.enhancefox.server;

/**
 * 调用 VideoServerManager.commitTask
 */
public final class DelayedTaskRunnable implements Runnable {
    public final VideoServerManager callback;
    public final String value;
    public final int type;
    public final boolean captureStack;
    public final String arg4;
    public final VideoServerManager.CommitCallback listener;

    public DelayedTaskRunnable(VideoServerManager callback, String value, int type, boolean captureStack, String arg4, VideoServerManager.CommitCallback listener) {
        this.callback = callback;
        this.value = value;
        this.type = type;
        this.captureStack = captureStack;
        this.arg4 = arg4;
        this.listener = listener;
    }

    @Override
    public void run() {
        VideoServerManager callback = this.callback;
        String value = this.value;
        int type = this.type;
        boolean captureStack = this.captureStack;
        String arg4 = this.arg4;
        VideoServerManager.CommitCallback listener = this.listener;
        // Each run makes one commitTask call with the captured values, so running the same object
        // twice commits twice.
        callback.commitTask(value, type, captureStack, arg4, listener);
    }
}
