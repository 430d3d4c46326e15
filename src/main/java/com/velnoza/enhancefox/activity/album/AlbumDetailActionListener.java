package com.velnoza.enhancefox.activity.album;

import android.view.View;

/**
 * Kind 0 is the select-all button: it selects every photo when they aren't all selected yet and
 * clears the selection otherwise. Any other kind hides the first-entry notice.
 */
public final class AlbumDetailActionListener implements View.OnClickListener {
    public final int kind;
    public final AlbumDetailActivity activity;

    public AlbumDetailActionListener(AlbumDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.selectAll(!activity.binding.ivAll.isSelected());
                return;
            default:
                activity.binding.noticeView.setVisibility(View.GONE);
        }
    }
}
