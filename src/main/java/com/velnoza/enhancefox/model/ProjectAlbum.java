/*
 * Keeps the photos of an album project, newest first, along with the album's name, place and date
 * fields. add inserts at the front, so getCover returns the edit path of the most recently added
 * photo, or null when the list is empty; removing a photo also deletes its folder.
 */
package com.velnoza.enhancefox.model;

import annotation.KeepMember;

import java.util.ArrayList;
import java.util.List;

import files.FileUtil;

public class ProjectAlbum {
    @KeepMember
    public List<AlbumPhoto> selectPhotos = new ArrayList<>();
    public List<AlbumPhoto> albumPhotos = new ArrayList<>();
    public String location;
    public String startDate;
    public String endDate;
    public String name;

    @KeepMember
    public void add(String folderPath, String editPath, String originalPath, float[] matrixValues) {
        albumPhotos.add(0, new AlbumPhoto(folderPath, editPath, originalPath, matrixValues));
    }

    @KeepMember
    public void add(AlbumPhoto albumPhoto) {
        albumPhotos.add(0, albumPhoto);
    }

    /**
     * No range check is done, so an index outside albumPhotos throws from List.get; updatePath
     * behaves the same.
     */
    @KeepMember
    public void updateFaId(int index, long faProjectId) {
        AlbumPhoto photo = albumPhotos.get(index);
        photo.faProjectID = faProjectId;
    }

    @KeepMember
    public void updatePath(int index, String editPath) {
        AlbumPhoto photo = albumPhotos.get(index);
        photo.editPath = editPath;
    }

    /**
     * An out-of-range index is ignored; otherwise the folder is deleted before the entry is
     * removed.
     */
    @KeepMember
    public void remove(int index) {
        if (index >= 0 && index < albumPhotos.size()) {
            AlbumPhoto photo = albumPhotos.get(index);
            FileUtil.deleteFile(photo.folderPath);
            albumPhotos.remove(index);
        }
    }

    /**
     * Removes by equals, and deletes the folder even when the photo is not in the list.
     */
    @KeepMember
    public void remove(AlbumPhoto photo) {
        FileUtil.deleteFile(photo.folderPath);
        albumPhotos.remove(photo);
    }

    @KeepMember
    public String getCover() {
        if (albumPhotos.size() > 0) {
            return albumPhotos.get(0).editPath;
        }
        return null;
    }
}
