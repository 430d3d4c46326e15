/*
 * A named folder that keeps Photo entries in insertion order and can insert at a chosen index.
 * getPhotos returns the stored list itself rather than a copy.
 */
package com.velnoza.enhancefox.bean;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolder {
    private List<Photo> photos;
    private String albumName;

    public AlbumFolder(String albumName) {
        this.albumName = albumName;
        photos = new ArrayList<>();
    }

    public void addPhotoToFront(int pos,Photo photo) {
        int size = photos.size();
        // An index past the end is clamped to an append, e.g. pos 9 on a 3-item list inserts at 3;
        // a negative pos still makes List.add throw.
        if(pos > size){
            pos = size;
        }
        photos.add(pos,photo);
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
