/*
 * Handles three buttons on the photo display screen, chosen by action: 0 asks to confirm deletion,
 * 1 starts scratch repair, and any other action saves the result, counting non-VIP saves in MMKV.
 * Each branch disables the clicked view while it runs and enables it again before returning.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PurchaseManager;

import analytics.AnalyticsHelper;
import dialog.BaseDialog;
import app.dialog2.ConfirmDialog;
import dialog.LoadingDialog;
import app.dialog2.UpgradeDialog;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;

public final class AlbumShowClickHandler implements View.OnClickListener {

    public final int action;
    public final AlbumShowActivity activity;

    public AlbumShowClickHandler(AlbumShowActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // delete, after confirmation
                v.setEnabled(false);
                if (activity.deleteConfirmDialog == null) {
                    // Built once and kept on the activity, so later deletes reuse the same dialog
                    // and listener.
                    activity.deleteConfirmDialog = new ConfirmDialog(activity, R.string.delete_confirm_tips,
                            new DeletePhotoListener(activity));
                }
                activity.deleteConfirmDialog.show();
                v.setEnabled(true);
                break;
            case 1:
                // scratch repair
                v.setEnabled(false);
                AnalyticsHelper.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u5212\u75d5\u4fee\u590d", "3.1");
                // Mode 9 is the value AlbumShowTask maps to isDescratched and the descratch
                // button.
                activity.mode = 9;
                activity.runEnhanceTasks();
                v.setEnabled(true);
                break;
            default:
                // save; free users are asked to upgrade after 20 saves
                v.setEnabled(false);
                AnalyticsHelper.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u4fdd\u5b58", "3.1");
                int saveTimes = MmkvPrefs.getInt("SCAN_SAVE_TIME", 0);
                // Click n reads n - 1, so clicks 1 to 21 save and the 22nd is the first to show
                // the upgrade dialog; VIP users never reach it.
                if (saveTimes > 20 && !PurchaseManager.isVip()) {
                    AnalyticsHelper.logEvent("\u7167\u7247\u626b\u63cf_\u7acb\u5373\u5347\u7ea7\u5f39\u7a97", "3.1");
                    if (activity.popupDialog == null) {
                        activity.popupDialog = new UpgradeDialog(activity, new AlbumShowShareDialogListener(activity));
                    }
                    activity.popupDialog.show();
                } else {
                    BaseDialog loadingDialog = new LoadingDialog(activity, activity.getString(R.string.saving));
                    loadingDialog.show();
                    // If the photo is already saved, no save work runs: the dialog closes at once
                    // and the saved tip shows.
                    if (!activity.saved) {
                        ThreadUtil.runBackground(new androidx.core.content.res.a_2(activity, loadingDialog, 27));
                    } else {
                        loadingDialog.dismiss();
                        activity.showSavedTip();
                    }
                    // The counter grows on every non-VIP click that reaches this branch, even when
                    // nothing new was saved, and not when the upgrade dialog shows.
                    if (!PurchaseManager.isVip()) {
                        MmkvPrefs.putInt("SCAN_SAVE_TIME", saveTimes + 1);
                    }
                }
                v.setEnabled(true);
                break;
        }
    }
}
