/*
 * Fetches one file from a list of alternative addresses, trying them in order through
 * DownloadManager and moving on only after the previous one fails.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import app.util3.DownloadManager;

import java.io.File;

public final class FileUploadChain {

    public static void uploadFiles(String[] urls, String localPath, DownloadManager.DownloadListener listener) {
        for (String url : urls) {}
        uploadFrom(urls, 0, new File(localPath), listener);
    }

    /** 依次尝试每个地址，失败则换下一个，全部失败后回调 onFailure */
    public static void uploadFrom(String[] urls, int index, File file, DownloadManager.DownloadListener listener) {
        // Ends the chain with onFailure2 on a null or empty list, an index past the end, or an
        // empty entry. An empty entry stops it even if later entries exist: with [a, "", c], c is
        // never tried.
        if (urls == null || urls.length == 0 || index >= urls.length || TextUtils.isEmpty(urls[index])) {
            if (listener != null) {
                listener.onFailure2();
            }
            return;
        }
        DownloadManager.getInstance().enqueueDownload(urls[index], file.getParent(), file.getName(), new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(String value) {
                if (listener != null) {
                    listener.onSuccess(value);
                }
            }

            @Override
            public void onFailure2() {
                // The next attempt is started from the failure callback. With two addresses that
                // both fail, the calls run at index 0, then 1, then 2, and index 2 reports
                // failure.
                uploadFrom(urls, index + 1, file, listener);
            }

            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }
}
