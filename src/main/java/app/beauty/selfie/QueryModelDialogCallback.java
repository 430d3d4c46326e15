/*
 * Handles the beauty page's help dialog. The premium button opens AlbumSLSelectDialog with 4, the
 * guide button navigates to the Guide target, and closing logs an analytics event. Confirming
 * hides the dialog and then either turns beauty on or shows feedback.
 */
package app.beauty.selfie;

import android.widget.Toast;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.dialog2.AlbumSLSelectDialog;
import app.listeners.NavUtil;
import analytics.AnalyticsHelper;

public final class QueryModelDialogCallback implements QueryModelDialogView.DialogViewListener {
    public final BeautyEditActivity activity;

    public QueryModelDialogCallback(BeautyEditActivity beautyEditActivity) {
        this.activity = beautyEditActivity;
    }

    @Override
    public final void onVipClick() {
        new AlbumSLSelectDialog(this.activity, 4).show();
    }

    @Override
    public final void onGuideClick() {
        NavUtil.startTargetActivity(this.activity, "Guide");
    }

    @Override
    public final void onDismiss() {
        AnalyticsHelper.logEventWithValue("人像美颜_编辑页_问号_关闭", "2.8");
    }

    @Override
    public final void onConfirm(int n) {
        AnalyticsHelper.logEventWithValue("人像美颜_编辑页_问号_useit", "2.8");
        this.activity.queryModelDialog.hide();
        BeautyEditActivity beautyEditActivity = this.activity;
        // If beauty is already shown, a model project gets a toast and any other project gets the
        // custom tip. If beauty is hidden, confirming turns it on. The chosen index n is not used.
        if (beautyEditActivity.faceInfo.isBeautyVisible) {
            if (beautyEditActivity.project.isModel) {
                Toast toast = Toast.makeText(beautyEditActivity, beautyEditActivity.getString(R.string.ai_completed), Toast.LENGTH_SHORT);
                // Toasts are throttled to one per 2500 ms. With lastToastTime 10000 and now 11000,
                // the gap is 1000, so this toast is built but not shown and the timestamp stays
                // unchanged.
                if (System.currentTimeMillis() - beautyEditActivity.lastToastTime > 2500) {
                    toast.show();
                    beautyEditActivity.lastToastTime = System.currentTimeMillis();
                }
            } else {
                beautyEditActivity.showCustomTipIfNeeded();
            }
        } else {
            beautyEditActivity.applyBeautyVisible();
        }
    }
}
