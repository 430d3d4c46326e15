/*
 * Toggles the folder list's visibility from the activity's folderListShown flag and mirrors that
 * flag in the arrow's selected state.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

public final class MultiSelectToggleListener implements View.OnClickListener {

    public final MultiSelectAlbumActivity activity;

    public MultiSelectToggleListener(MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.folderListShown = !this.activity.folderListShown;
        // GONE takes the list out of the layout rather than only hiding it.
        this.activity.binding.folderListView.setVisibility(this.activity.folderListShown ? View.VISIBLE : View.GONE);
        this.activity.binding.folderArrow.setSelected(this.activity.folderListShown);
    }
}
