/*
 * Describes one face-animation template read from JSON and turns its fields into local file paths,
 * server URLs and Glide image loads. Downloaded content lives in a folder named after name under
 * PathConstants.ROOT_DIR. The server archive path is built under faceAnim/templates/ and resolved
 * through ServerUrls. The CloudUploader overload of downloadFile and getDownloadState both key the
 * transfer by getFileZipDir, so they must keep using the same path. Every derived getter carries
 * @JsonIgnore, so Jackson does not treat it as a property.
 */
package com.velnoza.enhancefox.bean.faceAnim;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.LocalizedName;
import com.velnoza.enhancefox.config.PathConstants;
import com.velnoza.enhancefox.util.DeviceUtils;
import com.velnoza.enhancefox.util.FileDownloader;

import download.CloudUploader;
import download.DownloadState;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.Serializable;

public class FaceAnim implements Serializable {

    public int id;
    public String name;
    public LocalizedName localizedTitle;
    public float fps;
    public int saveLoopTimes;

    /**
     * Optional: hasCopyright and getMusicPath test it for null before reading it, so an animation
     * without music stays valid.
     */
    @Nullable
    public FaceAnimMusic music;

    public String template;
    public String preview;

    public AlbumDemoImg albumDemoImg;
    public String skeletonImg;
    public int findBestFrame;
    public int state;

    public String thumbnail;

    //================对外方法

    @JsonIgnore
    public String getLcTitle() {
        return DeviceUtils.getLocalized(localizedTitle, "");
    }

    @JsonIgnore
    public boolean hasCopyright() {
        return music != null && music.hasCopyright;
    }

    @JsonIgnore
    public String getPreviewPath() {
        // Resolves inside the local folder: with name "wink" and preview "p.mp4" the result is
        // ROOT_DIR + "wink/p.mp4", since File.separator is "/" on Android.
        return PathConstants.ROOT_DIR + name + File.separator + preview;
    }

    @JsonIgnore
    public String getTemplateBinPath() {
        return getFileDir() + template;
    }

    @JsonIgnore
    @Nullable
    public String getMusicPath() {
        // Returns null when there is no music, so callers must check it before opening the file;
        // otherwise the music file sits in getFileDir beside the template.
        return music == null ? null : getFileDir() + music.file;
    }

    @JsonIgnore
    public void loadSpecialThumbnail(ImageView imageView) {
        // Reads the thumbnail from the local folder, unlike loadCommonThumbnail, which asks the
        // server for the same thumbnail name.
        String url = PathConstants.ROOT_DIR + name + File.separator + thumbnail;
        RequestBuilder requestBuilder = Glide
                .with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.commonthumb);
        requestBuilder.into(imageView);
    }

    @JsonIgnore
    public void loadSpecialSkeleton(ImageView view) {
        String url = PathConstants.ROOT_DIR + name + File.separator + skeletonImg;
        RequestBuilder requestBuilder = Glide
                .with(view.getContext())
                .load(url)
                .placeholder(R.drawable.commonthumb);
        requestBuilder.into(view);
    }

    @JsonIgnore
    public void loadCommonThumbnail(ImageView imageView) {
        // Builds the relative path "faceAnim/thumbnail/<thumbnail>", which ServerUrls turns into a
        // full URL, so this does not depend on the local folder.
        String skeletonUrl = new StringBuilder("faceAnim")
                .append(File.separator)
                .append("thumbnail/")
                .append(thumbnail)
                .toString();
        String url = server.ServerUrls.getConfigUrl(skeletonUrl);
        RequestBuilder requestBuilder = Glide
                .with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.commonthumb);
        requestBuilder.into(imageView);
    }

    @JsonIgnore
    public void loadCommonThumb(ImageView imageView) {
        RequestBuilder requestBuilder = Glide
                .with(imageView.getContext())
                .load(R.drawable.commonthumb)
                .placeholder(R.drawable.commonthumb);
        requestBuilder.into(imageView);
    }


    //================下载
    @JsonIgnore
    public String getAssetFileDir() {
        return "faceAnim/templates/";
    }

    @JsonIgnore
    public String getAssetZipPath() {
        // With name "wink" this yields "faceAnim/templates/wink.zip", the server-side path that
        // getFileUrl resolves.
        return new StringBuilder().append(getAssetFileDir())
                .append(name)
                .append(".zip")
                .toString();
    }

    @JsonIgnore
    public void downloadFile(FileDownloader.DownloadCallback callback) {
        // Saves the archive as "<name>.zip" under DOWNLOAD_ROOT, not at getFileZipDir, so
        // getDownloadState does not see downloads made through this overload.
        FileDownloader.getInstance().download(getFileUrl(), PathConstants.DOWNLOAD_ROOT,
                new StringBuilder().append(name).append(".zip").toString(), callback);
    }

    /** Downloads the archive to getFileZipDir(), the path getDownloadState reads and the listener unzips. */
    @JsonIgnore
    public void downloadFile(CloudUploader.DownloadListener listener) {
        CloudUploader.getInstance().download(getFileZipDir(), getFileUrl(), getFileZipDir(), listener);
    }

    @JsonIgnore
    public DownloadState getDownloadState() {
        // Returns ING or START when CloudUploader reports it. Otherwise the result depends only on
        // whether the folder exists: an existing folder counts as SUCCESS and a missing one as
        // FAIL.
        DownloadState state = CloudUploader.getInstance().getDownloadState(getFileZipDir());
        if (state == DownloadState.ING) return state;
        state = CloudUploader.getInstance().getDownloadState(getFileZipDir());
        if (state == DownloadState.START) return state;
        if (new File(getFileDir()).exists()) {
            state = DownloadState.SUCCESS;
        } else {
            state = DownloadState.FAIL;
        }
        return state;
    }

    // 文件夹路径
    @JsonIgnore
    public String getFileDir() {
        return new StringBuilder().append(PathConstants.ROOT_DIR)
                .append(name)
                .append("/")
                .toString();

    }

    @JsonIgnore
    public String getFileZipDir() {
        // The archive is stored inside its own target folder: name "wink" gives ROOT_DIR +
        // "wink/wink.zip".
        return new StringBuilder().append(getFileDir()).append(name).append(".zip").toString();
    }

    @JsonIgnore
    public String getFileUrl() {
        return server.ServerUrls.getConfigUrl(getAssetZipPath());
    }

}
