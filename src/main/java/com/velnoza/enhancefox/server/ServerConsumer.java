/*
 * Receives an address string and uploads the captured file under the captured key through
 * FileUploader.Holder.INSTANCE. It wraps the listener in PrimaryUploadCallback for kind 0 or in
 * SecondaryUploadCallback for any other kind.
 */
package com.velnoza.enhancefox.server;

import androidx.core.util.Consumer;

import java.io.File;

public final class ServerConsumer implements Consumer {
    public final ServerManager manager;
    public final String key;
    public final File file;

    /** kind: 0=PrimaryUploadCallback, 其他=SecondaryUploadCallback */
    public final int kind;
    public final ServerManager.UploadCallback listener;

    public ServerConsumer(ServerManager manager, String key, File file, ServerManager.UploadCallback listener, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.key = key;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                // value must be a String, otherwise the cast throws ClassCastException before any
                // upload starts.
                FileUploader.Holder.INSTANCE.upload((String) value, key, file, new PrimaryUploadCallback(listener));
                return;
            default:
                FileUploader.Holder.INSTANCE.upload((String) value, key, file, new SecondaryUploadCallback(listener));
                return;
        }
    }
}
