/*
 * Handles the buttons of the colorize screen's no-credit dialog. The upgrade path checks the
 * network and then the daily ad limit, showing a toast for the first check that fails. If both
 * pass, it asks the screen to show a rewarded ad with two follow-up tasks. The watch-ad path logs
 * an event and opens the paywall, and closing does nothing.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import app.dialog2.NoCreditDialog;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.manager.UserManager;

public final class ColorizeCreditCallback implements NoCreditDialog.Listener {
    public final ColorizeEditActivity activity;

    @Override
    public final void onUpgrade() {
        // Network is checked before the ad limit, so a user who is offline sees the network tip
        // even when the daily limit is also used up.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(this.activity.getString(R.string.add_credit_no_network_tip), 0);
        } else if (!UserManager.getInstance().canWatchAdToday()) {
            ToastUtil.showToastWithDuration(this.activity.getString(R.string.add_credit_limit), 0);
        } else {
            ColorizeEditActivity colorizeEditActivity = this.activity;
            androidx.core.widget.b_2 rewardTask = new androidx.core.widget.b_2(this, 11);
            androidx.core.widget.a_2 fallbackTask = new androidx.core.widget.a_2(this, 13);
            colorizeEditActivity.showRewardAdOrRun(rewardTask, fallbackTask, true);
        }
    }

    @Override
    public final void onWatchAd() {
        AnalyticsHelper.logEventWithValue("黑白上色_增加次数弹窗_进入", "1.7");
        ColorizeEditActivity colorizeEditActivity = this.activity;
        colorizeEditActivity.showPaywall("ColorizeNoCreditAskToBuyDialog");
    }

    @Override
    public final void onClose() {
    }

    public ColorizeCreditCallback(ColorizeEditActivity colorizeEditActivity) {
        this.activity = colorizeEditActivity;
    }
}
