/*
 * Links an export's start and finish to CompositeEditActivity. On start it runs the Runnable given
 * at construction. On finish it sets pendingShow before calling NavUtil.startTargetActivity with a
 * fixed label string.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.CompositeEditActivity;

import com.velnoza.enhancefox.manager.ExportCallback;

public final class CompositeImportListener implements ExportCallback {
    public final CompositeEditActivity activity;
    public final Runnable callback;

    public CompositeImportListener(CompositeEditActivity activity, Runnable runnable) {
        this.activity = activity;
        this.callback = runnable;
    }

    @Override
    public final void onStarted() {
        this.callback.run();
    }

    @Override
    public final void onFinished() {
        CompositeEditActivity activity = this.activity;
        activity.pendingShow = true;
        NavUtil.startTargetActivity(activity, "导入照片");
    }
}
