/*
 * Click handler that opens the refund form from the refund process screen with
 * startActivityForResult and request code 1001, so the process activity gets the form's result
 * back. RefundProcessResultCallback uses the same code.
 */
package feedback.ui;

import android.content.Intent;
import android.view.View;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.RefundProcessActivity;

public final class OpenRefundFormClickListener implements View.OnClickListener {
    public final RefundProcessActivity activity;

    public OpenRefundFormClickListener(final RefundProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.startActivityForResult(new Intent(this.activity, RefundFormActivity.class), 1001);
    }
}
