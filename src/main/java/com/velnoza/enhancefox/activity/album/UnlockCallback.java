package com.velnoza.enhancefox.activity.album;

import app.dialog2.UnlockDialog;
import app.listeners.NavUtil;

/**
 * The album face animation export is for subscribers: unlocking opens the purchase page.
 */
public final class UnlockCallback implements UnlockDialog.Listener {
    public final AlbumFaEditActivity activity;

    public UnlockCallback(AlbumFaEditActivity activity) {
        this.activity = activity;
    }

    public void onUnlock() {
        NavUtil.startTargetActivity(activity, "AlbumFaEditActivity");
    }
}
