/*
 * Handles the buttons of the query-model dialog on ToonPhotoActivity. The VIP button records a
 * button click of type 1, and confirm hides the dialog, logs an event and starts the rating chain.
 * Dismissal only logs an event, and select opens an AlbumSLSelectDialog built with 11.
 */
package app.listeners;

import analytics.AnalyticsHelper;

import app.dialog2.AlbumSLSelectDialog;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

public final class QueryModelCallback implements QueryModelDialogView.DialogViewListener {
    public final ToonPhotoActivity activity;

    public QueryModelCallback(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVipClick() {
        ToonPhotoActivity toonPhotoActivity = this.activity;
        int i = ToonPhotoActivity.sPageState;
        toonPhotoActivity.trackButtonClick(1);
    }

    @Override
    public final void onConfirm(int answer) {
        activity.queryModelDialog.hide();
        AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_问号_start", "4.1");
        activity.runRatingChain();
    }

    @Override
    public final void onDismiss() {
        AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_问号_关闭", "4.1");
    }

    @Override
    public final void onSelectClick() {
        // Each select click creates and shows a new dialog instance.
        new AlbumSLSelectDialog(activity, 11).show();
    }
}
