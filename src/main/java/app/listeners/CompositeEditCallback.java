/*
 * Handles the star-rating prompt on the composite edit page; only the "no" answer acts, marking a
 * rating as pending on the activity, stamping the current time and opening the app's market page.
 */
package app.listeners;

import app.dialog2.StarRateDialog;
import app.util3.LanguageUtil;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

public final class CompositeEditCallback implements StarRateDialog.StarRateListener {

    public final CompositeEditActivity activity;

    @Override
    public final void onYes() {
    }

    @Override
    public final void onNo() {
        CompositeEditActivity activity = this.activity;
        activity.ratingPending = true;
        activity.lastDialogTime = System.currentTimeMillis();
        LanguageUtil.openMarketSafely(this.activity.getPackageName());
    }

    public CompositeEditCallback(CompositeEditActivity activity) {
        this.activity = activity;
    }
}
