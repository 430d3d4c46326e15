/*
 * Handles both outcomes of the album detail screen's upgrade prompt. execute logs an analytics
 * event and opens the screen keyed "upgradeDialog". cancel only logs a different event.
 */
package com.velnoza.enhancefox.activity.album;

import analytics.AnalyticsHelper;
import listener2.CancellableTask;
import app.listeners.NavUtil;

public final class UpgradeDialogListener implements CancellableTask{
    public final AlbumDetailActivity activity;
@Override public final void execute(){AnalyticsHelper.logEventWithValue("照片扫描_立即升级弹窗_内购页","3.1");NavUtil.startTargetActivity(activity,"upgradeDialog");}
@Override public final void cancel(){AnalyticsHelper.logEventWithValue("照片扫描_立即升级弹窗_取消","3.1");}
public UpgradeDialogListener(AlbumDetailActivity x){activity=x;}
}
