package app.listeners;

import android.content.DialogInterface;

import analytics.AnalyticsHelper;

/** The home screen's remove-ads offer was closed; one shared instance, it holds no screen. */
public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public static final MainDismissListener instance = new MainDismissListener();

    @Override
    public void onDismiss(DialogInterface dialog) {
        AnalyticsHelper.logEvent("首页礼物盒_广告单独内购_关闭", "5.2");
    }
}
