package com.velnoza.enhancefox.util;

import java.io.File;

import download.CloudUploader;
import download.DownloadState;

/**
 * Downloads a file to a folder under a given name, through CloudUploader, and reports percent
 * progress, the saved path or failure. The callback runs on the download thread.
 */
public final class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String fileName, final DownloadCallback callback) {
        final String path = new File(dir, fileName).getAbsolutePath();
        CloudUploader.getInstance().download(path, url, path, (key, current, total, state) -> {
            if (callback == null) {
                return;
            }
            if (state == DownloadState.ING && total > 0) {
                callback.onDownloading((int) (current * 100 / total));
            } else if (state == DownloadState.SUCCESS) {
                callback.onDownloadSuccess(path);
            } else if (state == DownloadState.FAIL) {
                callback.onDownloadFailed(-1);
            }
        });
    }

    public interface DownloadCallback {
        void onDownloading(int progress);

        void onDownloadSuccess(String saveFilePath);

        void onDownloadFailed(int err);
    }
}
