package app.dialog2;

import android.view.View;

/** Fades the content of a DelayedShowDialog in once it is visible. */
public final class DelayedShowRunnable implements Runnable {
    public final DelayedShowDialog dialog;

    public DelayedShowRunnable(DelayedShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        View content = dialog.holder.contentView;
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(300L).start();
    }
}
