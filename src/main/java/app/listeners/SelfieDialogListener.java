/*
 * Reacts to the selfie screen's help dialog: confirming and dismissing log analytics events, and
 * the focusInitDone flag decides whether confirming only closes the dialog and whether dismissing
 * re-runs initFaces. Otherwise confirming starts enhancement or opens the beauty panel; the guide
 * button opens a guide screen through NavUtil, and select opens an album selection dialog.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import app.dialog2.AlbumSLSelectDialog;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import java.util.Objects;

public final class SelfieDialogListener implements QueryModelDialogView.DialogViewListener {
    public final SelfieActivity activity;

    public SelfieDialogListener(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(int i) {
        AnalyticsHelper.logEventWithValue("人像美颜_编辑页_问号_useit", "2.8");
        SelfieActivity activity = this.activity;
        // When focusInitDone is set, confirming just closes the dialog and leaves the flag set.
        if (activity.focusInitDone) {
            activity.queryModelDialog.dismiss();
            return;
        }
        activity.queryModelDialog.dismiss();
        SelfieActivity selfieActivity = this.activity;
        // With the beauty option visible, enhancement starts directly; otherwise the beauty panel
        // is shown.
        if (selfieActivity.faceInfo.isBeautyVisible) {
            if (selfieActivity.project.isModel) {
                selfieActivity.startEnhance();
                return;
            } else {
                selfieActivity.startEnhance();
                return;
            }
        }
        selfieActivity.getBeautyPanel().showPanel();
    }

    @Override
    public final void onGuideClick() {
        SelfieActivity activity = this.activity;
        int i = SelfieActivity.sessionIndex;
        Objects.requireNonNull(activity);
        NavUtil.startTargetActivity(activity, "Guide");
    }

    @Override
    public final void onDismiss() {
        AnalyticsHelper.logEventWithValue("人像美颜_编辑页_问号_关闭", "2.8");
        SelfieActivity activity = this.activity;
        if (activity.focusInitDone) {
            // The flag is cleared before initFaces, so a second dismiss does not initialise faces
            // again.
            activity.focusInitDone = false;
            activity.initFaces();
        }
    }

    @Override
    public final void onSelectClick() {
        new AlbumSLSelectDialog(activity, 4).show();
    }
}
