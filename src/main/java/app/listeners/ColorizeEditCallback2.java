/*
 * Answers the rating dialog on the colorize editor. The yes answer does nothing. The no answer
 * marks a rating as pending, records the current time on the activity and opens the market page
 * for the app's own package name.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;

import app.dialog2.StarRateDialog;
import app.util3.LanguageUtil;

/**
 * Rate-dialog listener for ColorizeEditActivity.
 */
public final class ColorizeEditCallback2 implements StarRateDialog.StarRateListener {

    public final ColorizeEditActivity activity;

    @Override
    public final void onYes() {
        // No-op
    }

    @Override
    public final void onNo() {
        activity.threeTimesRatePending = true;
        activity.rateRequestTime = System.currentTimeMillis();
        LanguageUtil.openMarketSafely(activity.getPackageName());
    }

    public ColorizeEditCallback2(ColorizeEditActivity activity) {
        this.activity = activity;
    }
}
