/*
 * Answers the star-rating dialog. Either choice first runs the pending callback of the
 * ManagerState given at construction, then logs an analytics event with value 4.7. onNo also asks
 * LanguageUtil to open the market page for this app's package name, using the stored context.
 */
package com.velnoza.enhancefox.manager;

import android.content.Context;

import analytics.AnalyticsHelper;
import app.dialog2.StarRateDialog;
import app.util3.LanguageUtil;

public final class RatingDialogListener implements StarRateDialog.StarRateListener {

    public final ManagerState ratingManager;
    public final Context context;

    public RatingDialogListener(ManagerState manager, Context context) {
        ratingManager = manager;
        this.context = context;
    }

    @Override
    public void onYes() {
        ManagerState.runPendingCallback(ratingManager);
        AnalyticsHelper.logEventWithValue("非激励性评星_B版弹出_Yes_No", "4.7");
    }

    @Override
    public void onNo() {
        ManagerState.runPendingCallback(ratingManager);
        AnalyticsHelper.logEventWithValue("非激励性评星_B版弹出_Yes_Ok", "4.7");
        LanguageUtil.openMarketSafely(context.getPackageName());
    }

}
