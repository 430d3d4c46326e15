package app.enhance.dialog;

import app.dialog.AlbumRetouchTipsDialogView;
import tasks.ViewPostRunnable;

/** Runs once the retouch tips are laid out: the samples take half the width each. */
public final class LayoutRunnable implements Runnable {
    public final AlbumRetouchTipsDialogView owner;
    public final int kind;

    public LayoutRunnable(AlbumRetouchTipsDialogView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ViewPostRunnable.layoutSamples(owner.tipsLayout, owner.rightSample1View, owner.rightSample2View,
                owner.mistakeSample1View, owner.mistakeSample2View);
    }
}
