/*
 * Routes two buttons of the face-animation screen by a fixed action code, and logs analytics for
 * each. Action 0 logs an event, then opens the page registered under the FaceAnimActivityPro name
 * through NavUtil. Any other action logs an event, runs the activity's back handling, then logs a
 * second event.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.FaceAnimActivity;

import analytics.AnalyticsHelper;

/**
 * Shared click handler for FaceAnim pages. action=0 -> in-app purchase entry;
 * otherwise -> back.
 */
public final class FaceAnimClickListener implements View.OnClickListener {
    public final FaceAnimActivity activity;
    public final int action;
    public FaceAnimClickListener(FaceAnimActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final FaceAnimActivity act = activity;
                AnalyticsHelper.logEventWithValue("FA编辑页_内购", "2.7");
                NavUtil.startTargetActivity(act, "FaceAnimActivityPro");
                break;
            }
            default: {
                final FaceAnimActivity act = activity;
                AnalyticsHelper.logEventWithValue("FA编辑页_未处理图像_返回", "2.7");
                act.onBackPressed();
                // This event is sent even when onBackPressed finishes the activity, because it
                // runs after that call returns.
                AnalyticsHelper.logEventWithValue("FA导入页_进入_编辑页返回", "2.7");
                break;
            }
        }
    }
}
