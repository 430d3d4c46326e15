/*
 * Handles the two buttons of an upgrade prompt. Confirming logs an analytics event and opens the
 * target registered as upgradeDialog, while cancelling only logs a different event.
 */
package com.velnoza.enhancefox.activity.album;

import analytics.AnalyticsHelper;
import listener2.CancellableTask;
import app.listeners.NavUtil;

public final class AlbumShowShareDialogListener implements CancellableTask {
    public final AlbumShowActivity activity;

    public AlbumShowShareDialogListener(AlbumShowActivity albumShowActivity) {
        this.activity = albumShowActivity;
    }

    @Override
    public final void execute() {
        AnalyticsHelper.logEventWithValue("照片扫描_立即升级弹窗_内购页", "3.1");
        NavUtil.startTargetActivity(this.activity, "upgradeDialog");
    }

    @Override
    public final void cancel() {
        AnalyticsHelper.logEventWithValue("照片扫描_立即升级弹窗_取消", "3.1");
    }
}
