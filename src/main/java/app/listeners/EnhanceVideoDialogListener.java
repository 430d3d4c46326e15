/*
 * Star-rating listener for the video enhance screen. onNo flags on the activity that rating was
 * clicked, stamps the click time with System.currentTimeMillis and opens the store page for the
 * app's package. onYes takes no action.
 */
package app.listeners;

import app.dialog2.StarRateDialog;
import app.util3.LanguageUtil;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public final /* synthetic */ class EnhanceVideoDialogListener implements StarRateDialog.StarRateListener {
    public final /* synthetic */ EnhanceVideoActivity activity;
    public /* synthetic */ EnhanceVideoDialogListener(EnhanceVideoActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onNo() {
        EnhanceVideoActivity enhanceVideoActivity = activity;
        enhanceVideoActivity.ratingClicked = true;
        enhanceVideoActivity.ratingClickTime = System.currentTimeMillis();
        LanguageUtil.openMarketSafely(enhanceVideoActivity.getPackageName());
    }
    @Override
    public final void onYes() {
    }

}
