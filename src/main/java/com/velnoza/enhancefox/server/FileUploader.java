package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import com.s.Se;

import java.io.File;

/**
 * Uploads one picture to an upload host picked by ServerManager.requestUploadHost. The reply goes
 * to the given callback, which also names the token sent with the upload.
 */
public final class FileUploader {

    public static final class Holder {
        public static final FileUploader INSTANCE = new FileUploader();
    }

    /** host null (no host could be picked) reports failure without a request. */
    public void upload(String host, String remoteDir, File file, PrimaryUploadCallback callback) {
        if (TextUtils.isEmpty(host) || file == null || !file.exists()) {
            callback.listener.onError();
            return;
        }
        String token = callback.authToken();
        PostMan.getInstance().uploadImage(host, remoteDir, file, TextUtils.isEmpty(token) ? "" : Se.et(token), callback);
    }
}
