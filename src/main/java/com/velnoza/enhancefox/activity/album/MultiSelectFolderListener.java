/*
 * Switches the multi-select photo grid to a tapped album folder, updating the adapter's photos and
 * the folder title.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;

public final class MultiSelectFolderListener implements AlbumFolderAdapter.OnFolderClickListener {

    public final MultiSelectAlbumActivity activity;

    public MultiSelectFolderListener(MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFolderClick(int pos) {
        // Tapping the folder already shown does nothing, not even the title click.
        if (pos != this.activity.selectedFolderIndex) {
            this.activity.selectedFolderIndex = pos;
            MultiPhotoListAdapter adapter = this.activity.photoAdapter;
            adapter.photos = this.activity.albumFolders.get(pos).getPhotos();
            adapter.notifyDataSetChanged();
            this.activity.binding.folderTitle.setText(this.activity.albumFolders.get(pos).getAlbumName());
            // callOnClick runs the title's own click listener as if it had been tapped.
            this.activity.binding.folderTitle.callOnClick();
        }
    }
}
