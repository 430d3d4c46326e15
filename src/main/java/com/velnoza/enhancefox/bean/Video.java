/*
 * Describes one media item by file path, content URI string, duration, MIME type, size,
 * orientation and format. id starts at -1 and demoType at ModelBean.NO_DEMO, so an item is a
 * template only once demoType is set to another value, which isModel tests.
 */
package com.velnoza.enhancefox.bean;

import android.net.Uri;

import com.prilaren.prettyo.bean.ModelBean;

import java.io.Serializable;

public class Video implements Serializable {
    public int id = -1;
    public int demoType = ModelBean.NO_DEMO;//模板视频专用，有值表示是模板视频
    public String path;
    public String uri;
    public long duration;
    public String mimeType;
    public int width;
    public int height;
    public int orientation;
    public String fileFormat;

    public Video() {

    }

    public Video(String path, String uri, long duration, String mimeType, int width, int height, int orientation, int id, String fileFormat) {
        this.path = path;
        this.uri = uri;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.id = id;
        this.fileFormat = fileFormat;
    }

    /**
     * Leaves id at its default of -1.
     */
    public Video(String path, String uri, long duration, String mimeType, int width, int height, int orientation, String fileFormat) {
        this.path = path;
        this.uri = uri;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.fileFormat = fileFormat;
    }

    public int getDemoType() {
        return demoType;
    }

    public void setDemoType(int demoType) {
        this.demoType = demoType;
    }

    public Uri buildUri() {
        // Parses the stored string on each call; no Uri is cached.
        return Uri.parse(this.uri);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isVideo() {
        // Checks the MIME prefix: "video/mp4" gives true, while a null type or "image/jpeg" gives
        // false.
        return this.mimeType != null && this.mimeType.startsWith("video/");
    }

    public boolean isModel() {
        return demoType != ModelBean.NO_DEMO;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
