package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.Photo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Face-scan results of the album's photos for the life of the process, keyed by path, so a later
 * scan decides a photo from its entry's face flag without decoding it again.
 */
public final class PhotoManager {

    private static final PhotoManager INSTANCE = new PhotoManager();

    public final Map<String, Photo> photos = new ConcurrentHashMap<>();

    public static PhotoManager getInstance() {
        return INSTANCE;
    }
}
