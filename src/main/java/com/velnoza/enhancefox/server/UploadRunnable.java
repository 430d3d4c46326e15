package com.velnoza.enhancefox.server;

import java.io.File;

/**
 * Uploads file into remoteDir once an upload host is known. kind 0 sends the enhance token,
 * any other kind the toon token.
 */
public final class UploadRunnable implements Runnable {
    public final ServerManager manager;
    public final String remoteDir;
    public final File file;
    public final ServerManager.UploadCallback callback;
    public final int kind;

    public UploadRunnable(ServerManager manager, String remoteDir, File file, ServerManager.UploadCallback callback, int kind) {
        this.manager = manager;
        this.remoteDir = remoteDir;
        this.file = file;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        ServerManager.requestUploadHost(new ServerConsumer(manager, remoteDir, file, callback, kind));
    }
}
