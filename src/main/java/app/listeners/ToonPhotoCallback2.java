/*
 * Star-rating dialog listener for the toon photo screen. onNo records that a rating is pending
 * with the current time in milliseconds and opens the store page for this app's package; onYes
 * does nothing.
 */
package app.listeners;

import app.dialog2.StarRateDialog;
import app.util3.LanguageUtil;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;

public final class ToonPhotoCallback2 implements StarRateDialog.StarRateListener {
    public final ToonPhotoActivity activity;

    @Override
    public final void onNo() {
        this.activity.ratePending = true;
        this.activity.rateClickTime = System.currentTimeMillis();
        LanguageUtil.openMarketSafely(this.activity.getPackageName());
    }

    @Override
    public final void onYes() {
    }

    public ToonPhotoCallback2(ToonPhotoActivity toonPhotoActivity) {
        this.activity = toonPhotoActivity;
    }
}
