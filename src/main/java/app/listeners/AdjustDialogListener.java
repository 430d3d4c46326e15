/*
 * Routes the buttons of the adjust page's query-mode dialog to its AdjustEditActivity. Confirm
 * logs an analytics event, hides the dialog, applies the chosen mode and starts processing. The
 * guide and select buttons open the guide screen or an album-selection dialog, and closing only
 * logs an event.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import app.dialog2.AlbumSLSelectDialog;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

public final class AdjustDialogListener implements QueryModelDialogView.DialogViewListener {
    public final AdjustEditActivity activity;

    @Override
    public final void onConfirm(int mode) {
        AnalyticsHelper.logEventWithValue("照片调整_编辑页_问号_useit", "2.9");
        // The dialog is hidden first, then the mode is applied, so that onStartClick runs with the
        // chosen mode.
        activity.queryModelDialogView.hide();
        activity.updateModeV(mode);
        activity.onStartClick();
    }

    @Override
    public final void onGuideClick() {
        AdjustEditActivity activity = this.activity;
        int i = AdjustEditActivity.DEFAULT_MODE;
        NavUtil.startTargetActivity(activity, "Guide");
    }

    @Override
    public final void onSelectClick() {
        new AlbumSLSelectDialog(activity, 6).show();
    }

    @Override
    public final void onDismiss() {
        AnalyticsHelper.logEventWithValue("照片调整_编辑页_问号_关闭", "2.9");
    }

    public AdjustDialogListener(AdjustEditActivity activity) {
        this.activity = activity;
    }
}
