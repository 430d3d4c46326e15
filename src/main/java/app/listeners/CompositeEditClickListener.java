/*
 * Dispatches clicks on the composite edit screen by mode: 0 shows the top loading view and starts
 * background work, 1 opens a tip dialog, and any other mode goes to the activity's own click
 * handler.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.CompositeEditActivity;

import app.dialog2.CustomTipDialog;
import app.util3.ThreadUtil;

public final class CompositeEditClickListener implements View.OnClickListener {

    public final CompositeEditActivity activity;

    public final int mode;

    public CompositeEditClickListener(CompositeEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override

    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // The loading view is made visible on the UI thread before the background task is
                // queued.
                activity.binding.topLoadingView.setVisibility(View.VISIBLE);
                ThreadUtil.runInBackground(new CompositeEditRunnable(activity, 0));
                break;
            case 1:
                new CustomTipDialog(activity, 0,
                        10).show();
                break;
            default:
                activity.onViewClick(v);
                break;
        }
    }

}
