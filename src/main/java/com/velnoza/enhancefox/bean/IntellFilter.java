/*
 * A downloadable filter resource named by a package name and a lookup file, plus a thumbnail. Each
 * file is looked for first among bundled assets under intellFilter/ and then in the app's external
 * intellFilter directory. If neither has it, it is fetched with CloudUploader from the resource
 * URL built from its asset-relative path. getDownloadState and isLookupFileExists run that
 * asset-then-disk check on the lookup file. loadThumb runs it on the thumbnail and shows the
 * result with Glide.
 */
package com.velnoza.enhancefox.bean;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;

import common.DateFormatUtils;

import download.CloudUploader;
import download.DownloadState;

import java.io.File;
import java.io.Serializable;

import json.KeepMember;

import app.util3.AssetCopier;

public class IntellFilter implements Serializable {
    public int id;
    public String lookup;
    public String name;
    public String packageName;
    public String thumb;
    public boolean free;

    @KeepMember
    public void downloadFile(CloudUploader.DownloadListener onProgress) {
        // The URL comes from the asset-relative path, but the file is saved to the
        // external-storage path, where getDownloadState and isLookupFileExists look for it
        // afterwards.
        CloudUploader.getInstance().download(lookup, DateFormatUtils.getResourceUrl(this.getLookupPath()), this.getLookupFilePath(), onProgress);
    }

    @KeepMember
    public String getAssetFileDir() {
        return "file:///android_asset/intellFilter/";
    }

    @KeepMember
    public DownloadState getDownloadState() {
        // A bundled asset always counts as done, before any download state is checked.
        if (AssetCopier.assetExists(BaseApplication.appContext, this.getLookupPath())) {
            return DownloadState.SUCCESS;
        } else if (CloudUploader.getInstance().getDownloadState(this.getLookupFilePath()) == DownloadState.ING) {
            return DownloadState.ING;
        } else if (CloudUploader.getInstance().getDownloadState(this.getLookupFilePath()) == DownloadState.START) {
            return DownloadState.START;
        } else {
            // Reached only when no ING or START state is recorded; the file on disk then decides,
            // so a lookup never fetched reports FAIL.
            return new File(this.getLookupFilePath()).exists() ? DownloadState.SUCCESS : DownloadState.FAIL;
        }
    }

    @KeepMember
    public String getLookupFilePath() {
        String filesDir = String.valueOf(BaseApplication.appContext.getExternalFilesDir("intellFilter"));
        String separator = File.separator;
        // For example, packageName p1 and lookup a.png give <external intellFilter
        // dir>/filter/p1/a.png, the same filter/p1/a.png suffix as the asset path.
        return filesDir + separator + "filter/" + this.packageName + separator + this.lookup;
    }

    @KeepMember
    public String getLookupPath() {
        // For example, packageName p1 and lookup a.png give intellFilter/filter/p1/a.png; this
        // path is used for both the asset check and the remote URL.
        return "intellFilter/filter/" + this.packageName + File.separator + this.lookup;
    }

    @KeepMember
    public String getThumbPath() {
        return this.getAssetFileDir() + "thumb/" + this.packageName + File.separator + this.thumb;
    }

    @KeepMember
    public boolean isLookupFileExists() {
        if (AssetCopier.assetExists(BaseApplication.appContext, this.getLookupPath())) {
            return true;
        } else {
            return (new File(this.getLookupFilePath())).exists();
        }
    }

    @KeepMember
    public void loadThumb(ImageView view, CloudUploader.DownloadListener listener) {
        String assetPath = "intellFilter/thumb/" + this.packageName + File.separator + this.thumb;
        String localPath = BaseApplication.appContext.getExternalFilesDir("intellFilter") + File.separator + "thumb/" + this.packageName + File.separator + this.thumb;
        // The sources are tried in order: bundled asset, then a previously downloaded copy, then a
        // placeholder plus a download.
        if (AssetCopier.assetExists(BaseApplication.appContext, assetPath)) {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(this.getThumbPath()).dontAnimate()).into(view);
        } else if (android.support.v4.media.MiscHelpers.fileExists(localPath)) {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(localPath).dontAnimate()).into(view);
        } else {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(R.drawable.commonthumb).dontAnimate()).into(view);
            // The placeholder stays in the view after this call; this method does not reload the
            // thumbnail when the download finishes.
            CloudUploader.getInstance().download(this.thumb, DateFormatUtils.getResourceUrl(assetPath), localPath, listener);
        }
    }

    /**
     * Unlike the overload above, this one shows no placeholder and starts no download; when
     * neither source exists the view is left unchanged.
     */
    @KeepMember
    public void loadThumb(ImageView view) {
        String assetPath = "intellFilter/thumb/" + this.packageName + File.separator + this.thumb;
        String localPath = BaseApplication.appContext.getExternalFilesDir("intellFilter") + File.separator + "thumb/" + this.packageName + File.separator + this.thumb;
        if (AssetCopier.assetExists(BaseApplication.appContext, assetPath)) {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(this.getThumbPath()).dontAnimate()).into(view);
        } else if (android.support.v4.media.MiscHelpers.fileExists(localPath)) {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(localPath).dontAnimate()).into(view);
        }
    }
}
