/*
 * Keeps the share screen's buttons in line with the album list selection. The select-all button is
 * selected only when every project is chosen. The share button is enabled at full opacity only
 * when at least one project is chosen.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.adapter.ShareAlbumListAdapter;
import com.velnoza.enhancefox.model.Project;

import java.util.List;

public final class ShareAlbumSelectionListener implements ShareAlbumListAdapter.SelectionChangeListener {
    public final AlbumShareActivity activity;

    public final void onSelectionChanged(List<Project> list) {
        // Only the counts are compared: a selection as large as the adapter's project list counts
        // as all selected.
        if (list.size() == this.activity.adapter.projects.size()) {
            this.activity.binding.selectAllButton.setSelected(true);
        } else {
            this.activity.binding.selectAllButton.setSelected(false);
        }
        if (list.size() != 0) {
            this.activity.binding.btnShare.setAlpha(1.0f);
            this.activity.binding.btnShare.setEnabled(true);
            return;
        }
        // An empty selection dims the button to half opacity.
        this.activity.binding.btnShare.setAlpha(0.5f);
        this.activity.binding.btnShare.setEnabled(false);
    }

    public ShareAlbumSelectionListener(AlbumShareActivity albumShareActivity) {
        this.activity = albumShareActivity;
    }
}
