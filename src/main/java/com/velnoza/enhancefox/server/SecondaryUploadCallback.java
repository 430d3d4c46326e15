package com.velnoza.enhancefox.server;

/** The reply of a picture upload made with the toon token (see PrimaryUploadCallback). */
public final class SecondaryUploadCallback extends PrimaryUploadCallback {

    public SecondaryUploadCallback(ServerManager.UploadCallback listener) {
        super(listener);
    }

    @Override
    String authToken() {
        return ServerManager.toonToken;
    }

    @Override
    void onTokenInvalid() {
        ServerManager.SingletonHolder.instance.resetToonToken();
    }
}
