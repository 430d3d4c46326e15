package com.velnoza.enhancefox.activity.album;

import android.view.View;

/**
 * Kind 0 selects all when the select-all icon is unselected, and clears the selection otherwise.
 * Any other kind hides the tip.
 */
public final class AlbumDetailSelectListener implements View.OnClickListener {
    public final int kind;
    public final AlbumDetailActivity activity;

    public final void onTipClick(View view) {
        this.activity.binding.noticeView.setVisibility(View.GONE);
    }

    public AlbumDetailSelectListener(AlbumDetailActivity albumDetailActivity, int i) {
        this.kind = i;
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.selectAll(!this.activity.binding.ivAll.isSelected());
                return;
            default:
                onTipClick(view);
                return;
        }
    }
}
