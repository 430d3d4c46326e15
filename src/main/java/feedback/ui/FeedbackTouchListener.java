/*
 * Touch listener that hides the soft keyboard for the message edit field on any touch of its view.
 * It returns false, so the touch is not consumed and other handlers still receive it.
 */
package feedback.ui;

import android.view.MotionEvent;
import android.view.View;

import com.prilaren.feedback.FeedbackActivity;

public final class FeedbackTouchListener implements View.OnTouchListener {
    public final FeedbackActivity activity;

    public FeedbackTouchListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        FeedbackActivity.hideKeyboard(this.activity, this.activity.messageEdit);
        return false;
    }
}
