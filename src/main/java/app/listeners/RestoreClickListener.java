/*
 * Handles clicks on the purchase screen. Mode 0 logs a restore-purchase click and shows the
 * restore-failure dialog, and any other mode closes the activity.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.PurchaseCActivity;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

import analytics.AnalyticsHelper;

public final class RestoreClickListener implements View.OnClickListener {

    public final int mode;
    public final PurchaseCActivity activity;

    public RestoreClickListener(PurchaseCActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v){
        switch(mode){
            case 0:
                PurchaseCActivity activity = this.activity;
                AnalyticsHelper.logEventWithValue("恢复购买_点击","1.3");
                // The dialog is created on the first click and kept on the activity, so later
                // clicks show the same instance again.
                if(activity.failToRestoreDialog == null){
                    activity.failToRestoreDialog = new FailToRestoreDialog(activity);
                }
                activity.failToRestoreDialog.show();
                break;
            // Every mode other than 0 falls here and only calls close.
            default:
                this.activity.close();
        }
    }


}
