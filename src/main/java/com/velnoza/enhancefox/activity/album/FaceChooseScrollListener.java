/*
 * Follows the face-animation chooser: a new start position is selected, stored as currentPos and
 * smooth-scrolled into view, while a repeat of the current position and end events are ignored.
 */
package com.velnoza.enhancefox.activity.album;

import androidx.recyclerview.widget.RecyclerView;

import listener2.PositionListener;

public final class FaceChooseScrollListener implements PositionListener {
    public final AlbumFaChooseActivity activity;

    public FaceChooseScrollListener(AlbumFaChooseActivity albumFaChooseActivity) {
        this.activity = albumFaChooseActivity;
    }

    @Override // listener2.PositionListener
    public void onPositionEnd(int i) {
    }

    @Override // listener2.PositionListener
    public void onPositionStart(int i) {
        if (i == this.activity.currentPos) {
            return;
        }
        // selectPosition runs while currentPos still holds the previous position.
        this.activity.selectPosition(i, false);
        this.activity.currentPos = i;
        this.activity.binding.rvFaceAnim.getLayoutManager().smoothScrollToPosition(this.activity.binding.rvFaceAnim, new RecyclerView.State(), i);
    }
}
