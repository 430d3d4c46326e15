package feedback.ui;

import android.view.View;
import android.widget.TextView;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;

import analytics.AnalyticsHelper;

/**
 * Puts the refund reasons in the reason menu, one row each, in place of the rows shown before. A
 * tapped row becomes the chosen reason and closes the menu. A response without reasons changes
 * nothing.
 */
public final class ReasonListUpdater implements Runnable {
    public final RefundFormActivity activity;
    public final WechatRefundReasonResponse response;

    public ReasonListUpdater(RefundFormActivity activity, WechatRefundReasonResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (response == null || response.reasons == null || response.reasons.isEmpty()) {
            return;
        }
        activity.reasonMenuAdd.removeAllViews();
        for (WechatRefundReasonResponse.WechatRefundReasonConfig config : response.reasons) {
            if (config == null || config.reason == null) {
                continue;
            }
            final String reason = config.reason;
            TextView row = new TextView(activity);
            row.setText(reason);
            int padding = AnalyticsHelper.dpToPx(12);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.refundReasonText.setText(reason);
                    activity.refundReasonTextInMenu.setText(reason);
                    activity.toggleReasonMenu(false);
                    activity.submitButton.setSelected(activity.validateForm(false));
                }
            });
            activity.reasonMenuAdd.addView(row);
        }
    }
}
