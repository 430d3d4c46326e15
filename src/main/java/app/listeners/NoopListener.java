package app.listeners;

import app.dialog.AlbumFaceTipsDialogView;

/** Tip callback that intentionally ignores every event. */
public final class NoopListener implements AlbumFaceTipsDialogView.TipsCallback {
    /**
     * Both callbacks are empty, so showing or closing the tips has no effect here.
     */
    @Override
    public void onDismiss() {
        // Intentionally empty.
    }

    @Override
    public void onShow() {
        // Intentionally empty.
    }
}
