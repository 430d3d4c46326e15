package com.velnoza.enhancefox.view;

/** Hides the tips card once its closing animation is over. */
public final class AlbumHideRunnable implements Runnable {
    public final AlbumTipsDialogView view;

    public AlbumHideRunnable(AlbumTipsDialogView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hide();
    }
}
