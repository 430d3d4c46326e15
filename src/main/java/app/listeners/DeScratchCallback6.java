/*
 * Star-rate dialog listener for the descratch screen. onNo marks the activity as rated, stores the
 * click time in milliseconds and opens the market page for the app's own package name; onYes does
 * nothing.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.DeScratchActivity;

import app.dialog2.StarRateDialog;
import app.util3.LanguageUtil;

public final class DeScratchCallback6
    implements StarRateDialog.StarRateListener
{

    public DeScratchCallback6(DeScratchActivity descratchactivity)
    {
        activity = descratchactivity;
    }

    @Override
    public final void onNo()
    {
        DeScratchActivity descratchactivity = activity;
        descratchactivity.starRated = true;
        descratchactivity.rateClickTime = System.currentTimeMillis();
        LanguageUtil.openMarketSafely(activity.getPackageName());
    }

    @Override
    public final void onYes()
    {
    }

    public final DeScratchActivity activity;
}
