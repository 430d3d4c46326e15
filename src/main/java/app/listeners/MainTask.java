/*
 * Runnable for the main screen. Mode 0 logs an analytics event and calls
 * UserSession.openNotificationSettings with the activity. Any other mode first checks that the
 * activity is still alive. It then dismisses the share dialog and any showing share wait dialog,
 * and opens the share code screen.
 */
package app.listeners;

import android.content.Intent;

import analytics.AnalyticsHelper;

import app.util3.UserSession;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareCodeActivity;

import java.util.Objects;

public final /* synthetic */ class MainTask implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ MainTask(MainActivity mainActivity, int mode2) {
        mode = mode2;
        activity = mainActivity;
    }

    public final void run() {
        MainActivity mainActivity = activity;
        switch (mode){
            case 0:
                boolean alive = MainActivity.activityAlive;
                Objects.requireNonNull(mainActivity);
                AnalyticsHelper.logEventWithValue("通知提示弹窗_允许", "2.3.0");
                UserSession.openNotificationSettings(mainActivity);
                break;
            default:
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    break;
                }
                mainActivity.getShareDialog().dismiss();
                // The wait dialog is dismissed only when isShowing reports true, while the share
                // dialog above is dismissed unconditionally.
                if (mainActivity.getShareWaitDialog().isShowing()) {
                    mainActivity.getShareWaitDialog().dismiss();
                }
                mainActivity.startActivity(new Intent(mainActivity, ShareCodeActivity.class));
                break;
        }



    }
}
