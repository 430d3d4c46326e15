/*
 * Focus listener for the refund amount. It shows yuanText while the amount field has focus. On
 * focus loss it hides the label only when the trimmed amount is empty, so a filled amount keeps
 * its label.
 */
package feedback.ui;

import android.text.TextUtils;
import android.view.View;

import com.prilaren.feedback.RefundFormActivity;

import focus.FocusHelper;

public final class RefundReasonWatcher implements FocusHelper.FocusListener {
    public final RefundFormActivity activity;

    public RefundReasonWatcher(final RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusGained() {
        if (this.activity.focusedEdit == this.activity.refundNumEdit) {
            this.activity.yuanText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusLost() {
        if (TextUtils.isEmpty(this.activity.refundNumEdit.getText().toString().trim())) {
            this.activity.yuanText.setVisibility(View.GONE);
        }
    }
}
