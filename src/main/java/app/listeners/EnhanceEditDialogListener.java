/*
 * Star-rating listener for the enhance edit screen, where only onNo acts. It records on the
 * activity that rating was clicked, stores the click time in milliseconds, then opens the store
 * page for the app's package name. onYes does nothing.
 */
package app.listeners;

import app.dialog2.StarRateDialog;
import app.util3.LanguageUtil;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

public final /* synthetic */ class EnhanceEditDialogListener implements StarRateDialog.StarRateListener {
    public final /* synthetic */ EnhanceEditActivity mActivity;

    @Override
    public final void onNo() {
        EnhanceEditActivity mActivity1 = this.mActivity;
        mActivity1.clickedRating = true;
        mActivity1.rateClickTime = System.currentTimeMillis();
        LanguageUtil.openMarketSafely(mActivity1.getPackageName());
    }
    public /* synthetic */ EnhanceEditDialogListener(EnhanceEditActivity activity) {
        mActivity = activity;
    }
    @Override
    public final void onYes() {
    }

}
