/*
 * Posted to the main thread by FaceDownloadListener after a successful download. The type picks
 * the host held in obj: 0 means an AlbumFaChooseActivity, and any other value means a
 * ProgressDialogHolder. Both paths redraw the item at pos with payload 2 and, if the animation is
 * still the selected one, apply it with flag and enable the next button.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;

import app.dialog2.ProgressDialogHolder;

public final class FaceAnimTaskRunnable implements Runnable {
    public final int type;
    public final Object obj;
    public final int pos;
    public final FaceAnim anim;
    public final boolean flag;

    public FaceAnimTaskRunnable(Object obj, int i, FaceAnim faceAnim, boolean z, int i2) {
        this.type = i2;
        this.obj = obj;
        this.pos = i;
        this.anim = faceAnim;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = this.type;
        Integer payload = 2;
        switch (i) {
            case 0: {
                AlbumFaChooseActivity albumFaChooseActivity = (AlbumFaChooseActivity) this.obj;
                int i2 = AlbumFaChooseActivity.DEFAULT_POSITION;
                // Only the activity path checks isFinishing and isDestroyed; the holder path
                // always runs.
                if (!albumFaChooseActivity.isFinishing() && !albumFaChooseActivity.isDestroyed()) {
                    albumFaChooseActivity.adapter.notifyItemChanged(this.pos, payload);
                    // This is an identity check: if selectedAnim now refers to a different object,
                    // the item is only redrawn and the animation is not applied.
                    if (this.anim == albumFaChooseActivity.selectedAnim) {
                        albumFaChooseActivity.applyFaceAnim(this.anim, this.flag);
                        albumFaChooseActivity.binding.btnNext.setEnabled(true);
                    }
                }
                return;
            }
            default: {
                ProgressDialogHolder progressDialogHolder = (ProgressDialogHolder) this.obj;
                progressDialogHolder.adapter.notifyItemChanged(this.pos, payload);
                if (this.anim == progressDialogHolder.selectedAnim) {
                    progressDialogHolder.applyFaceAnim(this.anim, this.flag);
                    progressDialogHolder.binding.btnNext.setEnabled(true);
                }
                return;
            }
        }
    }
}
