package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.manager.ShareCodeManager;

import java.util.List;

/**
 * Keeps the answer of the server's existence check: the album's files it already holds are left
 * out of the upload.
 */
public final class AlbumDetailUploadCallback implements ShareCodeManager.MissingPathsListener {
    public final AlbumDetailActivity activity;

    public AlbumDetailUploadCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMissingPaths(List<String> paths) {
        activity.existingPaths = paths;
    }
}
