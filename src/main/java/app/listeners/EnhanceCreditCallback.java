/*
 * Reacts to the no-credit dialog for image enhancement. Each handler logs an analytics event with
 * the value 1.3, except that onUpgrade logs only when both of its checks pass. onWatchAd opens the
 * purchase page, and onUpgrade shows a rewarded ad.
 */
package app.listeners;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.manager.UserManager;

import java.util.Objects;

import app.dialog2.NoCreditDialog;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;
import analytics.AnalyticsHelper;

public final class EnhanceCreditCallback implements NoCreditDialog.Listener{
    public final EnhanceEditActivity activity;
    @Override
    public final void onClose() {
        AnalyticsHelper.logEventWithValue("图片增强_增加次数广告_关闭", "1.3");
    }
    @Override
    public final void onWatchAd() {
        AnalyticsHelper.logEventWithValue("图片增强_增加次数广告_无限", "1.3");
        EnhanceEditActivity enhanceEditActivity = this.activity;
        enhanceEditActivity.openPurchasePage("NoCreditAskToBuyDialog", false);
    }
    @Override
    public final void onUpgrade() {
        // Network is checked before the daily ad limit, so an offline user gets the no-network
        // toast even when the limit has also been reached.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(this.activity.getString(R.string.add_credit_no_network_tip), 0);
        } else if (!UserManager.getInstance().canWatchAdToday()) {
            ToastUtil.showToastWithDuration(this.activity.getString(R.string.add_credit_limit), 0);
        } else {
            AnalyticsHelper.logEventWithValue("图片增强_增加次数广告_观看", "1.3");
            EnhanceEditActivity enhanceEditActivity = this.activity;
            Objects.requireNonNull(enhanceEditActivity);
            // Both runnables bind the same activity and differ only in their class and code, 1 or
            // 2.
            enhanceEditActivity.showRewardAd(new EnhanceEditRunnable(enhanceEditActivity, 1), new EnhanceEditRunnable2(enhanceEditActivity, 2), true);
        }
    }
    public EnhanceCreditCallback(EnhanceEditActivity enhanceEditActivity) {
        this.activity = enhanceEditActivity;
    }
}
