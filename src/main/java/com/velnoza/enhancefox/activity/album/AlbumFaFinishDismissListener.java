/*
 * When the full-video dialog closes, builds one callback from the activity and hands it to the
 * release of the dialog's video view. The holder's binding is read at dismiss time, not at
 * construction, so a binding set or cleared after this listener was made is still honoured.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.DialogInterface;

import com.velnoza.enhancefox.databinding.DialogFullVideoBinding;

import app.dialog2.VideoHolder;

public final class AlbumFaFinishDismissListener implements DialogInterface.OnDismissListener {
    public final AlbumFaFinishActivity activity;
    public final VideoHolder dialogHolder;

    public AlbumFaFinishDismissListener(AlbumFaFinishActivity albumFaFinishActivity, VideoHolder holder) {
        this.activity = albumFaFinishActivity;
        this.dialogHolder = holder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        com.applovin.exoplayer2.a.x_2 callback = new com.applovin.exoplayer2.a.x_2(this.activity, 8);
        DialogFullVideoBinding binding = this.dialogHolder.binding;
        // Without a video view the callback runs right away.
        if (binding != null) {
            binding.videoView.release(callback);
        } else {
            callback.release();
        }
    }
}
