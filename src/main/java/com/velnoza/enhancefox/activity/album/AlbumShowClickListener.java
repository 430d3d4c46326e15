/*
 * Click listener for the album show screen. Type 0 logs an event and starts the face animation;
 * any other type leaves edit mode if the activity is still alive.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import analytics.AnalyticsHelper;

public final class AlbumShowClickListener implements View.OnClickListener {
    public final int type;
    public final AlbumShowActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0:
                view.setEnabled(false);
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_FA", "3.1");
                activity.enterFaceAnim();
                view.setEnabled(true);
                break;
            default:
                view.setEnabled(false);
                // If the activity is finishing or destroyed, the view stays disabled, so further
                // taps are ignored.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.exitEdit();
                    view.setEnabled(true);
                }
                break;
        }
    }

    public AlbumShowClickListener(AlbumShowActivity albumShowActivity, int i) {
        this.type = i;
        this.activity = albumShowActivity;
    }
}
