/*
 * Click listener for the FA finish screen. Type 0 logs an event and opens the chooser for
 * replacing the photo, with the tapped view locked until this window regains focus. Any other type
 * toggles muting of the video view.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import analytics.AnalyticsHelper;

public final class AlbumFaClickListener implements View.OnClickListener {
    public final int type;
    public final AlbumFaFinishActivity activity;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // The view is disabled while the next activity is started, to absorb a repeated
                // tap, and enabled again when this window regains focus.
                view.setEnabled(false);
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_FA_替换", "3.1");
                Intent intent = new Intent(activity, AlbumFaChooseActivity.class);
                // The photo is passed to the chooser under the key "AlbumPhoto".
                intent.putExtra("AlbumPhoto", activity.albumPhoto);
                activity.startActivity(intent);
                view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus) {
                            view.setEnabled(true);
                            // The listener removes itself on the first regained focus, so it
                            // re-enables the view once per tap.
                            view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                        }
                    }
                });
                break;
            default:
                // The view's selected state is the mute flag: each tap flips it and applies the
                // new value to the video view.
                boolean muted = !view.isSelected();
                view.setSelected(muted);
                activity.binding.videoView.setMuted(muted);
                break;
        }
    }

    public AlbumFaClickListener(AlbumFaFinishActivity albumFaFinishActivity, int i) {
        this.type = i;
        this.activity = albumFaFinishActivity;
    }
}
