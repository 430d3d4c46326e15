/*
 * Handles clicks on the scratch-repair screen, with the mode choosing one of two actions. Mode 0
 * handles saving: it ignores repeated fast taps and counts server-trial saves in stored
 * preferences. It then either sends the user to the purchase target or shows a guide highlight
 * over the save icon, passing a DeScratchTask2 in mode 1. Any other mode logs an event and asks
 * the activity to navigate with button 2.
 */
package app.listeners;

import android.support.v4.media.TextHelpers;
import android.view.View;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;

import analytics.AnalyticsHelper;
import app.util3.BitmapUtil;
import app.util3.CountryUtil;
import app.util3.MmkvPrefs;
import common.ScreenUtils;

public final class DeScratchClickListener5 implements View.OnClickListener {

    public final DeScratchActivity activity;
    public final int mode;

    public DeScratchClickListener5(DeScratchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0: {
                DeScratchActivity activity = this.activity;
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                // The trial-save events are logged only when the user is not on a one-time plan.
                if(!PurchaseManager.isOneTimePlan()){
                    AnalyticsHelper.logEventWithValue("增强超分试用_保存", "3.8");
                    AnalyticsHelper.logEventWithValue("增强超分试用_保存_"+ CountryUtil.getRegionName(),"3.8");
                }
                if (UserManager.getInstance().canUseService()) {
                    // Example: a stored count of 1 becomes 2 here. The counter is written back
                    // only while it is below 5. Storage therefore stops at 4, and every later
                    // click computes 5 again.
                    int count = MmkvPrefs.getInt2("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                    if (count < 5) {
                        MmkvPrefs.putInt2("SAVE_SERVER_TRIAL_TIMES", count);
                    }
                    // Only on exactly the second counted save, and only if the user has not rated,
                    // the save is marked pending and the purchase target opens instead. The return
                    // skips the highlight path below.
                    if (count == 2 && !MmkvPrefs.getBoolean2("is_rated", false)) {
                        activity.pendingSave = true;
                        AnalyticsHelper.logEventWithValue(TextHelpers.startBuilder("增强超分试用_")
                                .append(CountryUtil.getRegionName()).append("_保存_内购页").toString(),"3.8");
                        // promptPending is set only when the result bitmap is valid; the
                        // navigation happens either way.
                        if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                            activity.promptPending = true;
                        }
                        NavUtil.startTargetActivity(activity, "ServerTrialSave2");
                        return;
                    }
                }

                // Non-heavy users, and projects whose saveServerTrial flag is already set, get the
                // highlight. Heavy users without that flag get the same purchase path as the
                // second-save case above.
                if (!UserManager.getInstance().isHeavyUser() || activity.project.saveServerTrial) {
                    GuideHighlighter.showHighlight(activity, new DeScratchTask2(activity, 1), activity.binding.ivSave);
                } else {
                    AnalyticsHelper.logEventWithValue(TextHelpers.startBuilder("增强超分试用_")
                            .append(CountryUtil.getRegionName()).append("_保存_内购页").toString(), "3.8");
                    if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                        activity.promptPending = true;
                    }
                    NavUtil.startTargetActivity(activity, "ServerTrialSave2");
                }
            }
            break;
            default: {
                // Fast taps are dropped here too, before the pro event is logged and navigation is
                // requested.
                DeScratchActivity activity = this.activity;
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                AnalyticsHelper.logEventWithValue("划痕修复_编辑页_pro", "3.8");
                activity.navigateByButton(2);
            }
        }
    }
}
