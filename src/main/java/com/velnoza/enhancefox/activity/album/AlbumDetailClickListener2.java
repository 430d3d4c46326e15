/*
 * One click listener serving two buttons of AlbumDetailActivity: kind 0 resets selection mode, and
 * any other kind opens album renaming. Because kind is fixed at construction, each button needs
 * its own instance.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

public final class AlbumDetailClickListener2 implements View.OnClickListener {
    public final int kind;
    public final AlbumDetailActivity activity;

    public final void onResetClick(View view) {
        this.activity.resetSelectionMode();
    }

    public final void onRenameClick(View view) {
        this.activity.openRenameAlbum();
    }

    public AlbumDetailClickListener2(AlbumDetailActivity albumDetailActivity, int i) {
        this.kind = i;
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                onResetClick(view);
                return;
            default:
                onRenameClick(view);
                return;
        }
    }
}
