package com.velnoza.enhancefox.view;

/** Hides the tips card once its closing animation is over. */
public final class ColorizeHideRunnable implements Runnable {
    public final ColorizeAlbumTipsDialogView view;

    public ColorizeHideRunnable(ColorizeAlbumTipsDialogView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hide();
    }
}
