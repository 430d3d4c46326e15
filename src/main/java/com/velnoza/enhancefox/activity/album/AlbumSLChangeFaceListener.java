/*
 * Forwards a tap on the change-face notice to the activity's change-face view by calling its click
 * handler, so both entry points share one action. When that view is null the tap is ignored.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.view.ChangeFaceNoticeView;

public final class AlbumSLChangeFaceListener implements ChangeFaceNoticeView.TapListener {
    public final AlbumSLEditActivity activity;

    public AlbumSLChangeFaceListener(AlbumSLEditActivity albumSLEditActivity) {
        this.activity = albumSLEditActivity;
    }

    @Override
    public final void onTap() {
        View mIvChangeFace = this.activity.mIvChangeFace;
        if (mIvChangeFace != null) {
            mIvChangeFace.callOnClick();
        }
    }
}
