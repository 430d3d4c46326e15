/*
 * A named folder of Video entries. addVideo appends, addPhotoToFront inserts at an index, and
 * getPhotos and setPhotos read and replace the video list itself.
 */
package com.velnoza.enhancefox.bean;

import java.util.ArrayList;
import java.util.List;

public class AlbumVideoFolder {
    private List<Video> videos;
    private String albumName;

    public AlbumVideoFolder(String albumName) {
        this.albumName = albumName;
        videos = new ArrayList<>();
    }

    public void addPhotoToFront(int pos,Video video) {
        int size = videos.size();
        // An index past the end becomes an append, e.g. pos 5 on 2 videos inserts at 2; a negative
        // pos still makes List.add throw.
        if(pos > size){
            pos = size;
        }
        videos.add(pos, video);
    }

    public void addVideo(Video video) {
        videos.add(video);
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<Video> getPhotos() {
        return videos;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setPhotos(List<Video> videos) {
        this.videos = videos;
    }
}
