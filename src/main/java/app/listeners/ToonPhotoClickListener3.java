package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;

import analytics.AnalyticsHelper;
import app.util3.BitmapUtil;
import app.util3.CountryUtil;
import app.util3.MmkvPrefs;
import common.ScreenUtils;

/**
 * Save (kind 0) and Pro (kind 1) buttons of the toon editor, with the same rules as the
 * de-scratch editor's: the second counted save of an unrated user who can use the service, and
 * any save of a heavy user whose project has no server-trial save, go to the purchase page
 * (ServerTrialSave2) with the save kept for onResume; other saves run behind the save highlight.
 */
public final class ToonPhotoClickListener3 implements View.OnClickListener {
    public final ToonPhotoActivity activity;
    public final int kind;

    public ToonPhotoClickListener3(ToonPhotoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        ToonPhotoActivity activity = this.activity;
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (kind != 0) {
            activity.trackButtonClick(2);
            return;
        }
        if (!PurchaseManager.isOneTimePlan()) {
            AnalyticsHelper.logEventWithValue("增强超分试用_保存", "3.8");
            AnalyticsHelper.logEventWithValue("增强超分试用_保存_" + CountryUtil.getRegionName(), "3.8");
        }
        if (UserManager.getInstance().canUseService()) {
            int count = MmkvPrefs.getInt2("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
            if (count < 5) {
                MmkvPrefs.putInt2("SAVE_SERVER_TRIAL_TIMES", count);
            }
            if (count == 2 && !MmkvPrefs.getBoolean2("is_rated", false)) {
                activity.pendingSave = true;
                toPurchase(activity);
                return;
            }
        }
        if (!UserManager.getInstance().isHeavyUser() || activity.project.saveServerTrial) {
            GuideHighlighter.showHighlight(activity, activity::saveEdit, activity.binding.ivSave);
        } else {
            toPurchase(activity);
        }
    }

    private static void toPurchase(ToonPhotoActivity activity) {
        AnalyticsHelper.logEventWithValue("增强超分试用_" + CountryUtil.getRegionName() + "_保存_内购页", "3.8");
        if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
            activity.pendingServerTrial = true;
        }
        NavUtil.startTargetActivity(activity, "ServerTrialSave2");
    }
}
