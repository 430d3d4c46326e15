package app.listeners;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;

import app.util3.ToastHelper;

/**
 * Main-thread step of the adjust screen's save (AdjustTask kind 1). Kind 1: the photo could not
 * be saved, so the loading dialog closes and the save_failed toast shows.
 */
public final class DelayTask implements Runnable {
    public final AdjustEditActivity activity;
    public final int kind;

    public DelayTask(AdjustEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            activity.getLoadingDialog().dismiss();
            ToastHelper.instance.showText(activity.getString(R.string.save_failed));
        }
    }
}
