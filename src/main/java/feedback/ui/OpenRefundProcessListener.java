/*
 * Click handler on the feedback screen that opens the refund process screen with startActivity,
 * passing no extras and asking for no result.
 */
package feedback.ui;

import android.content.Intent;
import android.view.View;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundProcessActivity;

public final class OpenRefundProcessListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public OpenRefundProcessListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.startActivity(new Intent(this.activity, RefundProcessActivity.class));
    }
}
