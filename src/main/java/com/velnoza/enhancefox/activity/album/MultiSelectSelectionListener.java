/*
 * Marks the import button selected while at least one photo is selected.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;

public final class MultiSelectSelectionListener implements MultiPhotoListAdapter.SelectListener {

    public final MultiSelectAlbumActivity activity;

    public MultiSelectSelectionListener(MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectedCountChanged(int count) {
        // Zero or a negative count clears the selected state, so the button follows each count
        // change.
        if (count > 0) {
            this.activity.binding.btnImport.setSelected(true);
        } else {
            this.activity.binding.btnImport.setSelected(false);
        }
    }
}
