/*
 * Refund callback that opens the refund form again from the feedback screen with a plain
 * startActivity. No extras are passed, so the form reads FROM_TYPE as its default 0.
 */
package feedback.ui;

import android.content.Intent;

import camera.listener.RefundCallback;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundFormActivity;

public final class OpenRefundFormListener implements RefundCallback {
    public final FeedbackActivity activity;

    public OpenRefundFormListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefundAgain() {
        this.activity.startActivity(new Intent(this.activity, RefundFormActivity.class));
    }
}
