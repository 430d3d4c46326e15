/*
 * Describes one tutorial entry whose before, after and animation images are named per language.
 * Each image may come from bundled assets, a local download folder or the server. isFileExists and
 * downloadFile first pick names for the current LanguageUtil.languageType and fall back to the
 * default names when a localized one is empty; each name is then tested through isPathExist.
 * downloadFile starts a download for each missing name, blocks on a CountDownLatch sized to that
 * count, and then reports SUCCESS. loadImage tries the same three sources in order to show one
 * image with Glide.
 */
package com.velnoza.enhancefox.bean;

import android.support.v4.media.MiscHelpers;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.album.TaskProgressCallback;
import com.velnoza.enhancefox.view.MyImageView;

import json.KeepMember;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CountDownLatch;

import app.util3.AssetCopier;
import app.util3.LanguageUtil;

import download.CloudUploader;
import download.DownloadState;

import vc.DateFormatUtils;

public class TotalTutorial implements Serializable {
    private static final String TAG = "TotalTutorial";
    public LocalizedName title;
    public String configName;
    public String iconImg;

    /**
     * These are bare file names. Asset and remote paths put them under "tutorials/image/"; local
     * copies sit directly in the external "tutorials" directory.
     */
    public String beforeImg;
    public String afterImg;
    public String animeImg;

    /**
     * Used when languageType is 1; an empty one falls back to the default field.
     */
    public String beforeImgJa;
    public String afterImgJa;
    public String animeImgJa;

    public String beforeImgCn;
    public String afterImgCn;
    public String animeImgCn;

    @KeepMember
    public String getTitle() {
        return LanguageUtil.getLocalizedName(title, "");
    }

    public String video;
    public boolean vipStyle;

    private void download(CountDownLatch countDownLatch, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            if (!isPathExist(fileName)) {
                // This target matches localFilePath in isPathExist, so a finished download makes
                // the later existence check pass.
                String output = BaseApplication.appContext.getExternalFilesDir("tutorials") + File.separator + fileName;
                // The shared latch goes to TaskProgressCallback. downloadFile's await returns only
                // once the latch reaches zero, so each download started here must count it down
                // once.
                CloudUploader.getInstance().download("tutorials", DateFormatUtils.buildUrl("tutorials/image/" + fileName), output, new TaskProgressCallback(countDownLatch, 1));
            }
        }
    }

    @KeepMember
    public boolean isFileExists() {

        String beforeImgName = beforeImg;
        String afterImgName = afterImg;
        String animeImgName = animeImg;

        // language type 1 uses the *Ja images
        if (LanguageUtil.languageType == 1) {
            beforeImgName = beforeImgJa;
            afterImgName = afterImgJa;
            animeImgName = animeImgJa;
        }
        // Example: languageType 1 with beforeImgJa empty and afterImgJa set uses beforeImg and
        // afterImgJa. For other language types the default names stay.
        if (TextUtils.isEmpty(beforeImgName)) {
            beforeImgName = beforeImg;
        }

        if (TextUtils.isEmpty(afterImgName)) {
            afterImgName = afterImg;
        }


        if (TextUtils.isEmpty(animeImgName)) {
            animeImgName = animeImg;
        }

        // Returns false at the first name found neither as an asset nor as a local file, and
        // returns true when all names are empty.
        if (!TextUtils.isEmpty(beforeImgName)) {
            if (!isPathExist(beforeImgName)) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(afterImgName)) {
            if (!isPathExist(afterImgName)) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(animeImgName)) {
            return isPathExist(animeImgName);
        }
        return true;
    }

    /**
     * A bundled asset alone is enough. Otherwise the result depends on MiscHelpers.fileExists for the local copy.
     */
    private boolean isPathExist(String fileName) {
        String assestFilePath = "tutorials/image/" + fileName;
        String localFilePath = BaseApplication.appContext.getExternalFilesDir("tutorials") + File.separator + fileName;
        boolean assetFileExistence = AssetCopier.assetExists(BaseApplication.appContext, assestFilePath);
        boolean localFileExistence = MiscHelpers.fileExists(localFilePath);
        return assetFileExistence || localFileExistence;
    }

    @KeepMember
    public void downloadFile(CloudUploader.DownloadListener listener) {

        // Same name selection as isFileExists. The two must stay in step so the files downloaded
        // are the files later checked.
        String beforeImgName = beforeImg;
        String afterImgName = afterImg;
        String animeImgName = animeImg;

        // language type 1 uses the *Ja images
        if (LanguageUtil.languageType == 1) {
            beforeImgName = beforeImgJa;
            afterImgName = afterImgJa;
            animeImgName = animeImgJa;
        }
        if (TextUtils.isEmpty(beforeImgName)) {
            beforeImgName = beforeImg;
        }

        if (TextUtils.isEmpty(afterImgName)) {
            afterImgName = afterImg;
        }


        if (TextUtils.isEmpty(animeImgName)) {
            animeImgName = animeImg;
        }

        // Only missing names are counted, using the same test as download, so the latch size
        // equals the number of downloads started. Example: before bundled, after missing and anime
        // empty gives num = 1.
        int num = 0;
        if (!TextUtils.isEmpty(beforeImgName)) {
            if (!isPathExist(beforeImgName)) {
                num++;
            }
        }
        if (!TextUtils.isEmpty(afterImgName)) {
            if (!isPathExist(afterImgName)) {
                num++;
            }
        }
        if (!TextUtils.isEmpty(animeImgName)) {
            if (!isPathExist(animeImgName)) {
                num++;
            }
        }

        CountDownLatch countDownLatch = new CountDownLatch(num);
        download(countDownLatch, beforeImgName);
        download(countDownLatch, afterImgName);
        download(countDownLatch, animeImgName);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.d("tutorials", "downloadFile: Success");
        // SUCCESS is sent whatever the download outcomes and also after an interrupted wait; the
        // listener gets no per-file result.
        listener.onDownloadUpdate("tutorials", 0, 0, DownloadState.SUCCESS);
    }

    /**
     * Counts the latch down once for a finished download, whether it failed or succeeded; other
     * states leave it unchanged.
     */
    public static void onDownloadResult(CountDownLatch countDownLatch, String uniqueKey, long finishCount, long totalCount, DownloadState state) {
        if (state == DownloadState.FAIL) {
            countDownLatch.countDown();
        } else if (state == DownloadState.SUCCESS) {
            countDownLatch.countDown();
        }
    }

    @KeepMember
    public static void loadImage(String animeImg, MyImageView mPhotoAfterView) {
        Log.e(TAG, "loadImage: " + animeImg);
        String assestFilePath = "tutorials/image/" + animeImg;
        String localFilePath = BaseApplication.appContext.getExternalFilesDir("tutorials") + File.separator + animeImg;
        // Source order is bundled asset, then downloaded local file, then remote URL, so the
        // network is used only when neither copy is on the device.
        if (AssetCopier.assetExists(BaseApplication.appContext, assestFilePath)) {
            String path = "file:///android_asset/tutorials/image/" + animeImg;
            RequestBuilder load = (RequestBuilder) Glide.with(BaseApplication.appContext).load(path).dontAnimate();
            load.into(mPhotoAfterView);
        } else {
            if (MiscHelpers.fileExists(localFilePath)) {
                RequestBuilder load = (RequestBuilder) Glide.with(BaseApplication.appContext).load(localFilePath).dontAnimate();
                load.into(mPhotoAfterView);
            } else {
                String url = DateFormatUtils.buildUrl("tutorials/image/" + animeImg);
                RequestBuilder load = (RequestBuilder) Glide.with(BaseApplication.appContext).load(url).dontAnimate();
                load.into(mPhotoAfterView);
            }
        }
    }
}
