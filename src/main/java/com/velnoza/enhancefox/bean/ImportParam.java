/*
 * A serializable import request holding a zip download URL and the albums to import; getAlbums
 * returns the stored list, which starts empty.
 */
package com.velnoza.enhancefox.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImportParam implements Serializable {
    private String zipDownloadUrl;
    private List<Album> albums = new ArrayList<>();

    public List<Album> getAlbums() {
        return albums;
    }

    public String getZipDownloadUrl() {
        return zipDownloadUrl;
    }


    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public void setZipDownloadUrl(String zipDownloadUrl) {
        this.zipDownloadUrl = zipDownloadUrl;
    }
}
