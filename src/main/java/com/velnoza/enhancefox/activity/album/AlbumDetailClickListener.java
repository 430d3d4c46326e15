/*
 * Sends clicks on the album detail screen to one of two activity actions, chosen by the type given
 * at construction.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

public final class AlbumDetailClickListener
implements View.OnClickListener {
    public AlbumDetailClickListener(AlbumDetailActivity albumDetailActivity, int n) {
        this.type = n;
        this.activity = albumDetailActivity;
    }

    public final int type;

    public final AlbumDetailActivity activity;

    @Override
    public final void onClick(View view) {
        // Type 0 goes back. Any other value opens the album rename.
        switch (this.type) {
            case 0: {
                this.activity.onBackPressed();
                break;
            }
            default: {
                this.activity.openRenameAlbum();
                break;
            }
        }
    }
}
