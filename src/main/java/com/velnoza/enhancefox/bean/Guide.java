/*
 * A tutorial entry with a localized title and description and a media file named by fileName. That
 * name maps to a relative asset path, a remote resource URL and a local file under the app's
 * external tutorials directory. download fetches the file with CloudUploader and reports through
 * onDownloadState. That handler turns the transfer state into one Boolean, true only when a
 * success leaves the local file present.
 */
package com.velnoza.enhancefox.bean;

import com.velnoza.enhancefox.BaseApplication;

import listener2.ValueReceiver;

import common.DateFormatUtils;

import download.CloudUploader;
import download.DownloadState;

import java.io.File;
import java.io.Serializable;

import json.KeepMember;

import app.util3.LanguageUtil;

public class Guide implements Serializable {
    public static final int BRUSH = 0;
    public static final int LASSO = 1;
    public static final int MASK = 2;
    public static final int CLEANSER = 3;
    public static final int RESTORE = 4;
    public LocalizedName localizedTitle;
    public LocalizedName localizedDescribe;
    private String title, describe;
    private String fileName;

    @KeepMember
    public String getFileAsset() {
        // For example, fileName a.mp4 gives tutorials/a.mp4; getFileUrl passes this relative path
        // to DateFormatUtils.getResourceUrl.
        return "tutorials/" + fileName;
    }

    @KeepMember
    public String getFileUrl() {
        return DateFormatUtils.getResourceUrl(getFileAsset());
    }

    @KeepMember
    public boolean isLocalFileExist() {
        return new File(getFilePath()).exists();
    }

    @KeepMember
    public void download(ValueReceiver<Boolean> onProgress) {
        // The file is fetched from getFileUrl into getFilePath, so a later isLocalFileExist check
        // finds it there; fileName is passed as the item name.
        CloudUploader.getInstance().download(fileName, getFileUrl(), getFilePath(),
                (item, downloaded, total, state) -> onDownloadState(onProgress, item, downloaded, total, state));
    }

    @KeepMember
    public String getDescribe() {
        return LanguageUtil.getLocalizedName(localizedDescribe, describe);
    }

    @KeepMember
    public String getFilePath() {
        // For example, fileName a.mp4 resolves to a.mp4 inside the app's external tutorials
        // directory.
        return BaseApplication.appContext.getExternalFilesDir("tutorials") + File.separator + fileName;
    }

    @KeepMember
    public String getTitle() {
        return LanguageUtil.getLocalizedName(localizedTitle, title);
    }

    /** The download state handler for a listener outside the class (TaskCallback's default kind). */
    public static void onGuideDownload(Guide guide, ValueReceiver<Boolean> onProgress, String item, long downloaded, long total, DownloadState state) {
        // Forwards to the instance handler, so it reports the same Booleans as the lambda in
        // download.
        guide.onDownloadState(onProgress, item, downloaded, total, state);
    }

    private void onDownloadState(ValueReceiver<Boolean> onProgress, String item, long downloaded, long total, DownloadState state) {
        // Only SUCCESS and FAIL reach the receiver; any other state produces no callback.
        if (state == DownloadState.SUCCESS) {
            // A reported success is checked against the disk, so a success with no file still
            // reports false.
            if (isLocalFileExist()) {
                onProgress.receive(Boolean.TRUE);
            } else {
                onProgress.receive(Boolean.FALSE);
            }
        } else if (state == DownloadState.FAIL) {
            onProgress.receive(Boolean.FALSE);
        }
    }


}
