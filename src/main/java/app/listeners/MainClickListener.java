/*
 * Click listener for the main screen, with three actions chosen by mode. Mode 0 shows a debug
 * dialog. Mode 1 records the purchase source, logs an analytics event and starts the remove-ads
 * purchase. Any other mode opens the target purchase screen with the same source tag and logs a
 * different event.
 */
package app.listeners;

import android.view.View;

import app.dialog.DebugDialogView;
import analytics.AnalyticsHelper;
import ui.ScreenUtils;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;

public final /* synthetic */ class MainClickListener implements View.OnClickListener {
    public final /* synthetic */ int mode;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ MainClickListener(MainActivity mainActivity, int mode2) {
        mode = mode2;
        activity = mainActivity;
    }

    public final void onClick(View view) {
        switch (mode){
            case 0:
                MainActivity mainActivity = activity;
                boolean z = MainActivity.activityAlive;
                new DebugDialogView(mainActivity).show();
                break;
            case 1:
                mainActivity = activity;
                z = MainActivity.activityAlive;
                int i = PurchaseManager.faTemplateType;
                // purchaseSource is a static field, so this value stays set for any later code
                // that reads it until something overwrites it.
                ScreenUtils.purchaseSource = "首页礼物盒";
                AnalyticsHelper.logEventWithValue("首页礼物盒_广告单独内购_购买", "5.2");
                PurchaseManager.buyRemoveAds(mainActivity);
                break;
            default:
                mainActivity = activity;
                z = MainActivity.activityAlive;
                // Unlike mode 1, this path passes the source tag straight to NavUtil instead of
                // storing it in purchaseSource.
                NavUtil.startTargetActivity(mainActivity, "首页礼物盒");
                AnalyticsHelper.logEventWithValue("首页礼物盒_specialoffer_内购页", "5.2");
        }

    }
}
