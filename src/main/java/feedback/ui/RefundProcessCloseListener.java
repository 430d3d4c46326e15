/*
 * Click handler that closes the refund process screen by calling finish on its activity.
 */
package feedback.ui;

import android.view.View;

import com.prilaren.feedback.RefundProcessActivity;

public final class RefundProcessCloseListener implements View.OnClickListener {
    public final RefundProcessActivity activity;

    public RefundProcessCloseListener(final RefundProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
