package com.velnoza.enhancefox.view;

/** Hides the model help dialog once its closing animation is over. */
public final class HideDialogTask implements Runnable {
    public final QueryModelDialogView view;

    public HideDialogTask(QueryModelDialogView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hide();
    }
}
