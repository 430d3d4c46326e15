/*
 * Receives a refund record and opens the refund form filled from it. FROM_TYPE 1 and the WX_REFUND
 * extra are what RefundDataLoader reads. Request code 1001 sends the form's result back to the
 * process screen. The result is cast without a check, so it must be a WechatRefund.
 */
package feedback.ui;

import android.content.Intent;

import com.prilaren.crash.CrashResultCallback;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.refund.model.WechatRefund;

public final class RefundProcessResultCallback implements CrashResultCallback {
    public final RefundProcessActivity activity;

    public RefundProcessResultCallback(final RefundProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final Object result) {
        final WechatRefund record = (WechatRefund) result;
        final Intent intent = new Intent(this.activity, RefundFormActivity.class);
        intent.putExtra("FROM_TYPE", 1);
        intent.putExtra("WX_REFUND", record);
        this.activity.startActivityForResult(intent, 1001);
    }
}
