package com.velnoza.enhancefox.activity.album;

/** Save step of the album adjust screen, run by SaveHelper once the save may go ahead: kind 0 saves. */
public final class SaveClickTask implements Runnable {
    public final AlbumADEditActivity activity;
    public final int kind;

    public SaveClickTask(AlbumADEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            activity.save();
        }
    }
}
