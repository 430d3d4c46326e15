/*
 * Holds the photo-cutting state for one project in a shared singleton. It keeps the project, a
 * candidate photo list walked by the index cursor, and the photos already used, which the cursor
 * skips. setProject drops both lists. cutPhoto hands a bitmap and a callback to
 * ThreadUtil.runInBackground, and the callback later gets a list of PhotoCutResult.
 */
package com.velnoza.enhancefox.manager;

import android.graphics.Bitmap;

import app.listeners.TaskRunner;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PhotoCutManager {
    public static PhotoCutManager instance = new PhotoCutManager();
    public Project project;
    public ArrayList<Photo> photoList;
    public int index;
    public ArrayList<Photo> usedPhotos = new ArrayList<>();
    public AlbumPhoto albumPhoto;

    public PhotoCutManager() {
        new HashMap<>();
    }

    /**
     * The instance is created eagerly, so this null check only rebuilds it if the public field was
     * set to null.
     */
    public static PhotoCutManager getInstance() {
        if (instance == null) {
            instance = new PhotoCutManager();
        }
        return instance;
    }

    public void clearPhotoList() {
        if (photoList != null) {
            photoList.clear();
            photoList = null;
        }
    }

    /**
     * Advances index before reading, so a cursor at -1 yields the first photo, and recurses past
     * each photo in usedPhotos. Example: list [A, B, C], index 0, B used: index 1 is B, so it
     * recurses to index 2, returns C and leaves index at 2. Returns null once index reaches the
     * list size or when there is no list. Neither this method nor clearPhotoList nor setProject
     * resets index.
     */
    public Photo nextPhoto() {
        index++;
        if (photoList != null && index < photoList.size()) {
            Photo photo = photoList.get(index);
            if (usedPhotos.contains(photo)) {
                return nextPhoto();
            } else {
                return photo;
            }
        } else {
            return null;
        }
    }

    public void setProject(Project project) {
        this.project = project;
        clearPhotoList();
        clearUsedPhotos();
    }

    public void clearUsedPhotos() {
        usedPhotos.clear();
    }

    public interface PhotoCutCallback {
        void onCutFinished(List<PhotoCutResult> list);
    }
    public void cutPhoto(Bitmap bitmap, PhotoCutCallback callback) {
        // TaskRunner is given this manager, the bitmap, the callback and kind 6.
        ThreadUtil.runInBackground(new TaskRunner(this, bitmap, callback, 6));
    }
}
