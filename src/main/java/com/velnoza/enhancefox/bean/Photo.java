/*
 * Describes one selectable picture entry that may also name up to three demo images kept in the
 * app's external "demo" folder. The getDemo* getters turn those names into local paths, and
 * DateFormatUtils.buildUrl turns them into remote URLs. downloadFile counts the missing files and
 * starts one download per missing file through the private helper. It waits on a shared
 * CountDownLatch, then reports through the listener whether isFileExists now holds. For model
 * entries, getPath returns the local demo-before path instead of the stored path.
 */
package com.velnoza.enhancefox.bean;

import android.support.v4.media.MiscHelpers;
import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;

import json.KeepMember;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CountDownLatch;

import download.CloudUploader;
import download.DownloadState;

import vc.DateFormatUtils;

public class Photo implements Serializable {
    private String path;
    private boolean isSelected = false;
    private int selectedNum;
    private boolean isModel;
    private boolean isFaceAnim;

    /**
     * These are bare file names, not paths. An empty or null name means that demo image is absent,
     * and isFileExists, downloadFile and download all skip it.
     */
    private String demoBefore;
    private String demoAfter;
    private String demoAfter2;
    private boolean isFace;

    /**
     * Constructor for entries with demo files; isFaceAnim stays false.
     */
    public Photo(String xPath, boolean isModel, String demoBefore, String demoAfter, String demoAfter2) {
        this.path = xPath;
        this.isModel = isModel;
        this.demoBefore = demoBefore;
        this.demoAfter = demoAfter;
        this.demoAfter2 = demoAfter2;
    }

    /**
     * Starts a download only for a non-empty name, and only when MiscHelpers.fileExists(path) is false. The
     * caller's latch must be counted for exactly the downloads started here, or await() hangs or
     * returns early.
     */
    private void download(CountDownLatch countDownLatch, String fileName, String path) {
        if (!TextUtils.isEmpty(fileName)) {
            if (!MiscHelpers.fileExists(path)) {
                // The remote URL takes the "demo/" prefix, while the local target is the path
                // passed in from the matching getDemo* getter.
                CloudUploader.getInstance().download("demo", DateFormatUtils.buildUrl("demo/" + fileName), path, new CloudUploader.DownloadListener() {
                    @Override
                    public void onDownloadUpdate(String uniqueKey, long finishCount, long totalCount, DownloadState state) {
                        // Failure and success each release one latch count, so a failed file still
                        // lets the waiting thread go on. Any other state leaves the count
                        // unchanged.
                        if (state == DownloadState.FAIL) {
                            countDownLatch.countDown();
                        } else if (state == DownloadState.SUCCESS) {
                            countDownLatch.countDown();
                        }
                    }
                });
            }
        }
    }

    @KeepMember
    public boolean isFileExists() {
        // Returns false at the first named file missing from disk and returns true when all three
        // names are empty. Example: demoBefore on disk and demoAfter missing gives false without
        // checking demoAfter2.
        if (!TextUtils.isEmpty(demoBefore)) {
            if (!new File(getDemoBefore()).exists()) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(demoAfter)) {
            if (!new File(getDemoAfter()).exists()) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(demoAfter2)) {
            return new File(getDemoAfter2()).exists();
        }
        return true;
    }

    /**
     * Blocks the calling thread until every missing demo file has finished or failed. It then
     * reports SUCCESS with counts 0/0 only if every named demo file exists, otherwise FAIL.
     */
    @KeepMember
    public void downloadFile(CloudUploader.DownloadListener listener) {
        // Example: demoBefore already on disk, demoAfter missing and demoAfter2 empty gives num =
        // 1, so the latch waits for one callback. With num = 0, await returns at once.
        int num = 0;
        if (!TextUtils.isEmpty(demoBefore)) {
            if (!new File(getDemoBefore()).exists()) {
                num++;
            }
        }
        if (!TextUtils.isEmpty(demoAfter)) {
            if (!new File(getDemoAfter()).exists()) {
                num++;
            }
        }
        if (!TextUtils.isEmpty(demoAfter2)) {
            if (!new File(getDemoAfter2()).exists()) {
                num++;
            }
        }
        CountDownLatch countDownLatch = new CountDownLatch(num);
        download(countDownLatch, demoBefore, getDemoBefore());
        download(countDownLatch, demoAfter, getDemoAfter());
        download(countDownLatch, demoAfter2, getDemoAfter2());
        try {
            // If interrupted, the wait ends early and the result below reflects the files on disk.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The result is read from disk, not from the callbacks, so a download that signalled
        // SUCCESS but left no file still yields FAIL.
        listener.onDownloadUpdate("demo", 0, 0, isFileExists() ? DownloadState.SUCCESS : DownloadState.FAIL);
    }

    /**
     * Constructor without demo files: all demo names stay null, so isFileExists returns true and
     * downloadFile reports SUCCESS without downloading.
     */
    public Photo(String xPath, boolean isModel, boolean isFaceAnim) {
        this.path = xPath;
        this.isModel = isModel;
        this.isFaceAnim = isFaceAnim;
    }

    @KeepMember
    public String getDemoBeforeUrl() {
        String demoUrl = "demo/" + demoBefore;
        String url = DateFormatUtils.buildUrl(demoUrl);
        return url;
    }

    @KeepMember
    public String getAssetPath() {
        // Uses the raw stored path, not getPath, so it ignores the model redirect to demo files.
        return "file:///android_asset/demo/" + path;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public boolean isFace() {
        return isFace;
    }

    public void setFace(boolean face) {
        isFace = face;
    }

    public String getDemoBefore() {
        // Joins the app's external "demo" directory with the bare name. download writes to this
        // path and isFileExists tests it.
        File demo = BaseApplication.appContext.getExternalFilesDir("demo");
        return demo.getPath() + File.separator + demoBefore;
    }

    public String getDemoAfter() {
        File demo = BaseApplication.appContext.getExternalFilesDir("demo");
        return demo.getPath() + File.separator + demoAfter;
    }

    public String getDemoAfter2() {
        File demo = BaseApplication.appContext.getExternalFilesDir("demo");
        return demo.getPath() + File.separator + demoAfter2;
    }

    public String getPath() {
        // Model entries with a before image point at the local demo copy. Every other entry
        // returns the path given at construction or by setPath.
        if (isModel && !TextUtils.isEmpty(demoBefore)) {
            return getDemoBefore();
        }
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isModel() {
        return isModel;
    }

    public boolean isFaceAnim() {
        return isFaceAnim;
    }

    public void setModel(boolean model) {
        isModel = model;
    }


}
