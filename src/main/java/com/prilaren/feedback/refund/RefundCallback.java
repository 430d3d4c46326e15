/*
 * Forwards a "refund again" action from one refund progress row to the adapter's callback, passing
 * the refund that the row was bound with.
 */
package com.prilaren.feedback.refund;

import com.prilaren.crash.CrashResultCallback;
import com.prilaren.feedback.refund.model.WechatRefund;

public final class RefundCallback implements camera.listener.RefundCallback {
    public final RefundProgressAdapter.ProgressViewHolder holder;
    public final WechatRefund refund;

    public RefundCallback(RefundProgressAdapter.ProgressViewHolder holder, WechatRefund refund) {
        this.holder = holder;
        this.refund = refund;
    }

    @Override
    public final void onRefundAgain() {
        RefundProgressAdapter adapter = holder.getAdapter();
        CrashResultCallback<WechatRefund> callback = adapter.refundCallback;
        // The adapter's callback is optional; while it is unset the action does nothing.
        if (callback != null) {
            callback.onResult(refund);
        }
    }
}
