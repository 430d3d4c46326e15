/*
 * Photo-click listener for AlbumPhotoAdapter that only keeps a reference to the album detail
 * screen it was created with.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;

public final class AlbumDetailPhotoCallback implements AlbumPhotoAdapter.OnPhotoClickListener {
    public final AlbumDetailActivity activity;

    public AlbumDetailPhotoCallback(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }
}
