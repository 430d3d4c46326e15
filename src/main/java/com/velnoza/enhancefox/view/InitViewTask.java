package com.velnoza.enhancefox.view;

/** Sets up the comparison clip once the view has been laid out. */
public final class InitViewTask implements Runnable {
    public final OneMoreContrastView view;

    public InitViewTask(OneMoreContrastView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.initClipView();
    }
}
